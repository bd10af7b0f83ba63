package com.json;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.rt.beans.TreeElement;
import com.rt.logic.beans.LogicBean;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONTest {

	static final String TEXT = "{\"id\":\"a\",\"name\":\"n\",\"child\":{\"b\":{\"id\":\"b\",\"value\":\"v\"}},"
			+ "\"list\":[1,2.5,true,null,\"x\\\"y\"]}";

	@Test
	public void readsJsonTextIntoBeans() throws Exception {
		TreeElement e = new TreeElement(TEXT);
		assertEquals("a", e.getId());
		assertEquals("n", e.getName());
		assertEquals("v", e.getChildValue("b"));
		assertTrue(e.getChild("b") instanceof JSONObject);
		List list = (List) e.get("list");
		assertTrue(list instanceof JSONArray);
		assertEquals(Arrays.asList(1, 2.5, true, null, "x\"y"), list);
	}

	@Test
	public void writesJsonTextThatReadsBack() throws Exception {
		TreeElement e = new TreeElement(TEXT);
		assertEquals(e, new JSONObject(e.toString()));
		assertEquals("[1,\"a\",[],{}]", new JSONArray(Arrays.asList(1, "a", new JSONArray(), new JSONObject())).toString());
	}

	@Test
	public void writerEscapesStringsAndHonoursJSONString() {
		assertEquals("\"q\\\"b\\\\s\\n\\t\\u0001\"", new JSONStringer().value("q\"b\\s\n\t\u0001").toString());
		JSONString raw = () -> "{\"raw\":1}";
		assertEquals("{\"r\":{\"raw\":1},\"n\":null}",
				new JSONStringer().object().key("r").value(raw).key("n").value(null).endObject().toString());
	}

	@Test
	public void stringerGivesNullUntilBalanced() {
		assertNull(new JSONStringer().object().key("a").value(1).toString());
		assertNull(new JSONStringer().array().array().endArray().toString());
		try {
			new JSONStringer().array().endObject();
			fail("an array closed as an object");
		} catch (IllegalStateException expected) {
		}
	}

	@Test
	public void badJsonTextThrows() {
		for (String bad : new String[] { "{\"a\":", "[1]" }) {
			try {
				new JSONObject(bad);
				fail(bad);
			} catch (Exception expected) {
			}
		}
	}

	@Test
	public void plainMapsComeBackAsJSONObjectsOverTheSameEntries() throws Exception {
		TreeElement e = new TreeElement();
		Map child = new HashMap();
		e.setChild(child);
		e.getChild().put("k", new JSONObject());
		assertTrue(child.containsKey("k"));

		LogicBean bean = new LogicBean();
		Map param = new HashMap();
		param.put("f", "v");
		bean.setParam(param);
		assertEquals("v", bean.getParam("f"));
		bean.putParam("g", null);
		assertEquals("", param.get("g"));
		assertSame(param, bean.get("param"));
	}
}
