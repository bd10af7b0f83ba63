package com.json;

/**
 * The <code>JSONString</code> interface allows a <code>toJSONString()</code> 
 * method so that a class can change the behavior of 
 * <code>JSONObject.valueToString()</code>, <code>JSONArray.toString()</code>, 
 * <code>JSONStringer.value(Object)</code>, and <code>JSONWriter.value(Object)</code>
 * methods of objects that implement the JSONString interface.
 */
interface JSONString {
    
    /**
     * The <code>toJSONString</code> method allows a class to produce its 
     * own JSON serialization. 
     * 
     * @return A strictly syntactically correct JSON text.
     */
    String toJSONString();
    
}
