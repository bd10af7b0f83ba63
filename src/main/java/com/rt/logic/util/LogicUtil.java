/*
 * Converts between dom4j elements of a beans configuration and nested Property maps.
 * elementToProperty copies attributes, non-blank text and child elements into a Property. It
 * groups the children by tag name into maps keyed by each child's id. propertyToElement writes
 * scalar entries as attributes or CDATA and List entries of JSONObjects as child elements. It
 * skips Map entries, so the child maps that elementToProperty builds are not written back.
 */
package com.rt.logic.util;

import com.json.JSONObject;
import com.rt.beans.Property;
import com.rt.constant.RTConst;
import com.rt.core.util.BaseUtil;
import com.rt.core.util.XMLUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class LogicUtil {
	/**
	 * 根据id返回配置中的bean元素
	 * 
	 * @param config
	 * @param id
	 * @return
	 */
	public static Element findElementById(Document config, String id) {
		StringBuilder xpath = new StringBuilder();
		// Only bean elements directly under the beans root match. The selection returns the first
		// match, or null if none matches.
		xpath.append("/beans/bean[@id='").append(id).append("']");
		return XMLUtil.selectSingleElement(config, xpath.toString());
	}

	/**
	 * 把Element元素转化为Property
	 * 
	 * @param element
	 * @param property
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Property elementToProperty(Element element, Property property) {
		if(element==null)
			return property;
		if (property == null)
			property = new Property();
		property.setQName(element.getName());
		for (Iterator<Attribute> attributeIterator = element.attributeIterator(); attributeIterator.hasNext();) {
			Attribute elementAttribute = attributeIterator.next();
			property.put(elementAttribute.getName(), elementAttribute.getValue());
		}
		// An element without an id gets a generated UUID, because the parent files each child
		// under its id and id-less siblings would otherwise share one key.
		if (BaseUtil.isEmpty(property.getId()))
			property.setId(BaseUtil.getUUID());
		// The trimmed text decides whether any text exists, but the untrimmed text is what gets
		// stored.
		if (BaseUtil.isNotEmpty(element.getTextTrim()))
			property.setValue(element.getText());
		Iterator<Element> iterator = element.elementIterator();
		if (iterator!=null && iterator.hasNext()) {
			for (;iterator.hasNext();) {
				Element subElement = iterator.next();
				String name = subElement.getName();
				Map subPropertyList;
				// Children with the same tag share one map. Two param children with ids a and b
				// give param = {a: ..., b: ...}, and a later child with a repeated id replaces the
				// earlier one.
				if (property.containsKey(name))
					subPropertyList = (Map) property.get(name);
				else {
					subPropertyList = new Property();
					property.put(name, subPropertyList);
				}
				Property subProperty = elementToProperty(subElement, new Property());
				subPropertyList.put(subProperty.getId(), subProperty);
			}
		}
		return property;
	}

	/**
	 * 把Property转化成Element
	 * 
	 * @param property
	 * @param element
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Element propertyToElement(Property property, Element element) {
		if (property == null || element == null) {
			return null;
		}
		RTConst.clearObject(property);
		for (Iterator<String> it = property.keys(); it.hasNext();) {
			String key = it.next();
			Object value = property.get(key);
			if (value instanceof List) {
				for (Iterator<JSONObject> rowIterator = ((List) value).iterator(); rowIterator.hasNext();) {
					Object object = rowIterator.next();
					// Only JSONObject rows become child elements named after the key; rows of any
					// other type are skipped.
					if (object instanceof JSONObject) {
						Property prop = new Property((JSONObject) object);
						Element subElement = element.addElement(key);
						propertyToElement(prop, subElement);
					}
				}
			} else if (value instanceof Map) {
				// Map类型的值不转换
			} else {
				// A non-empty value entry becomes CDATA text of the element. An empty one falls
				// through and is written as a value attribute.
				if ("value".equals(key) && BaseUtil.isNotEmpty(value)) {
					element.addCDATA(BaseUtil.nullToSpace(value));
				} else {
					// An existing attribute of the same name is overwritten, so writing into an
					// element that already carries attributes updates them rather than adding new
					// ones.
					Attribute attribute = element.attribute(key);
					if (attribute != null) {
						attribute.setValue(BaseUtil.nullToSpace(value));
					} else {
						element.addAttribute(key, BaseUtil.nullToSpace(value));
					}
				}
			}
		}
		return element;
	}
}
