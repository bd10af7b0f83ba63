/*
 * Tests the tree, property and logic-result beans. Each test builds beans through setters, then
 * checks lookups by id. For ids that are not there, it checks which lookups give an empty string
 * and which give null. It also checks that a LogicBean comes back the same after a trip through
 * its own JSON text.
 */
package com.rt.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.rt.logic.beans.LogicBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeansTest {

	/**
	 * Sets id and value in one call so each test node can be looked up by id. The type parameter
	 * lets the same helper hand back a Property as a Property.
	 */
	private static <T extends TreeElement> T node(T node, String id, String value) {
		node.setId(id);
		node.setValue(value);
		return node;
	}

	@Test
	public void treeChildrenAndParents() {
		TreeElement root = node(new TreeElement(), "root", null);
		TreeElement other = node(new TreeElement(), "other", null);
		TreeElement a = node(new TreeElement(), "a", "va");
		root.addChild(a);
		a.setParent(root);
		assertTrue(root.hasChild("a"));
		assertEquals("va", root.getChildValue("a"));
		// A missing child id gives an empty string, not null.
		assertEquals("", root.getChildValue("none"));

		// a single-parent node leaves its old parent
		a.setParent(other);
		other.addChild(a);
		assertFalse(root.hasChild("a"));
		assertSame(other, a.getParent());

		// a multi-parent node stays a child of both
		TreeElement m = node(new TreeElement(), "m", "vm");
		// Without this flag the second setParent would take m away from root, as happened to a
		// above.
		m.setMultiParent(true);
		root.addChild(m);
		m.setParent(root);
		m.setParent(other);
		other.addChild(m);
		assertTrue(root.hasChild("m"));
		assertTrue(other.hasChild("m"));

		TreeElement x = node(new TreeElement(), "x", "vx");
		TreeElement y = node(new TreeElement(), "y", "vy");
		x.addChild(y);
		// setChildren replaces the whole child list, so m is gone and only x remains.
		root.setChildren(Arrays.asList(x));
		assertEquals(Arrays.asList(x), root.getChildList());
		// The two ids walk two levels: child x of root, then its child y.
		assertEquals("vy", root.getChildContentValue("x", "y"));
		assertEquals("vy", ((TreeElement) root.getChildContent("x", "y")).getValueToString());
		assertEquals(Arrays.asList(y), root.getChildContentList("x"));
		root.removeChild("x");
		assertFalse(root.hasChild());
	}

	@Test
	public void nestedProperties() throws Exception {
		Property root = node(new Property(), "cfg", null);
		Property db = node(new Property(), "db", "sqlite");
		Property url = node(new Property(), "url", "file:x");
		db.addProperty(url);
		root.addProperty(db);
		assertTrue(root.hasProperty("db"));
		assertEquals("sqlite", root.getPropertyValue("db"));
		assertEquals("file:x", root.getPropertyContentValue("db", "url"));
		assertSame(url, root.getPropertyContent("db", "url"));
		assertEquals(Arrays.asList(db), root.getPropertysList());
		assertEquals(Arrays.asList(url), root.getPropertyContentList("db"));
		// A missing inner id reads as an empty string, while a missing outer id gives null for
		// both the value and the list.
		assertEquals("", root.getPropertyValue("none"));
		assertEquals("", root.getPropertyContentValue("db", "none"));
		assertNull(root.getPropertyContentValue("none", "url"));
		assertNull(root.getPropertyContentList("none"));
		// An unset id on Property also reads as an empty string.
		assertEquals("", new Property().getId());

		// numbers read from JSON text are Integers; the level still comes back as a long
		assertEquals(3L, new Property("{\"level\":3}").getLevel());
	}

	@Test
	public void logicResults() throws Exception {
		LogicBean bean = new LogicBean();
		assertFalse(bean.hasSuccess());
		bean.setSuccess(true);
		bean.setMessage("done");
		bean.putMessage("e1", "bad");
		bean.setQuery("SELECT * FROM t");
		bean.setCountQuery("SELECT COUNT(*) FROM t");
		bean.setStartRow(20);
		bean.setMaxRow(10);
		// Setting queries and paging fills no data: getData gives an empty list and the total
		// stays 0.
		List data = bean.getData();
		assertTrue(data.isEmpty());
		assertEquals(0, bean.getTotalRow());

		LogicBean counted = new LogicBean();
		// With no explicit total, getTotalRow falls back to the data size, 3 here. After
		// setTotalRow(30) that total holds even though data then has one item.
		counted.setData(Arrays.asList(1, 2, 3));
		assertEquals(3, counted.getTotalRow());
		counted.setTotalRow(30);
		counted.setData(Arrays.asList(1));
		assertEquals(30, counted.getTotalRow());

		// Parsing bean's own JSON text must restore success, the message, the per-key messages,
		// the count query and the paging fields.
		LogicBean read = new LogicBean(bean.toString());
		assertTrue(read.isSuccess());
		assertEquals("done", read.getMessage());
		assertEquals("bad", read.getMessageArray().get("e1"));
		assertEquals("SELECT COUNT(*) FROM t", read.getCountQuery());
		assertEquals(20, read.getStartRow());
		assertEquals(10, read.getMaxRow());
	}
}
