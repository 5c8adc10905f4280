/*
 * Turns an instance of a subclass into a map by reflection. For each field declared on the runtime
 * class, it calls the matching getter and stores the result under the capitalised field name.
 */
package com.belvefen.fhsd.phone.po.abs;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class Entry {

    /**
     * For example, field "userId" gives the key "UserId" and a call to getUserId(). Only fields
     * and getters declared on the runtime class itself are seen, not inherited ones. If the getter
     * is missing or throws, the trace is printed and the key maps to null.
     */
    public  Map<String, Object> toMap(){
        Map<String, Object> map = new HashMap<String, Object>();
        Field fields[] = this.getClass().getDeclaredFields();
        for (Field field : fields) {
            String key = getValueMethod(field.getName());
            Object value = null ;
            try {
                value =  this.getClass().getDeclaredMethod("get" + key , null).invoke(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Only the first character is upper-cased. Null or empty input returns "", so the lookup
     * becomes "get", which fails and yields null.
     */
    private static String getValueMethod( String s ){
        String str = "" ;
        if(s!=null&&s.length()>0){
            StringBuffer sb = new StringBuffer(s) ;
            String f = "";
            f += Character.toUpperCase(sb.charAt(0)) ;
            sb.replace(0, 1, f) ;
            str = sb.toString() ;
        }
        return str ;
    }
}
