/*
 * Turns XML into lists of plain objects by reflection. Each child element of a root becomes one
 * instance, and each declared field is filled from the child element whose tag matches the field
 * name. parseRawXmlToBeanList reads a raw resource as UTF-8 and hands its root to
 * parseXmlToBeanList. That method calls parseXmlToBean for each child and recurses into list
 * fields.
 */
package com.fennolor.learn_to_draw.utils;

import android.content.Context;

import com.fennolor.learn_to_draw.bean.Svg;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

public class XmlUtil<T> {
    /**
     * Returns null if reading or mapping fails; the resource stream is closed either way, and
     * close errors are ignored.
     */
    public static List parseRawXmlToBeanList(Context context,int rawId, @SuppressWarnings("rawtypes") Class Clazz){
        SAXReader saxReader = new SAXReader();
        InputSource inputSource = new InputSource(context.getResources().openRawResource(rawId));
        inputSource.setEncoding("UTF-8");
        Document doc;
        try {
            doc = saxReader.read(inputSource);
            return parseXmlToBeanList(doc.getRootElement(), Clazz);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                inputSource.getByteStream().close();
            } catch (Exception e) {
            }
        }
        return null;
    }
    /**
     * Xml转化为javaBean对象
     *
     * @param element
     *            new org.dom4j.Element.
     * @param Clazz
     *            Class<T> 需要被转化的类
     * @return 被转化xml javaBean 对象.
     */
    @SuppressWarnings("unchecked")
    public static <T>  T parseXmlToBean(Element element, Class<T> Clazz)
            throws Exception {
        boolean hasValue = false;
        // 拿到传入实体类的所有自定义字段属性
        Field[] fields = Clazz.getDeclaredFields();
        // new出一个未知的实体对象
        T t = null;
        // The class needs an accessible no-argument constructor; otherwise the exception
        // propagates to the caller.
        t = Clazz.newInstance();
        // 循环遍历属性
        for (Field field : fields) {
            // 设置是否允许访问，当我传进来一个private修饰的字段时，需要设置true。
            field.setAccessible(true);
            // 拿到字段名
            String name = field.getName();
            // A field whose lookup throws is skipped rather than aborting the whole element.
            try {
                element.elementTextTrim(name);
            }catch (Exception e){
                continue;
            }
            if (element.elementTextTrim(name) != null
                    && !"".equals(element.elementTextTrim(name))) {
                if (field.getType().equals(Long.class)
                        || field.getType().equals(long.class)) {
                    field.set(t, Long.parseLong(element.elementTextTrim(name)));
                } else if (field.getType().equals(String.class)) {
                    field.set(t, element.elementTextTrim(name));
                } else if (field.getType().equals(Double.class)
                        || field.getType().equals(double.class)) {
                    field.set(t, Double.parseDouble(element.elementTextTrim(name)));
                } else if (field.getType().equals(Integer.class)
                        || field.getType().equals(int.class)) {
                    // Integers are read as hexadecimal: text ff becomes 255, and 10 becomes 16.
                    field.set(t, Integer.parseInt(element.elementTextTrim(name),16));
                } else if (field.getType().equals(Date.class)) {
                    field.set(t, new Date(Date.parse(element.elementTextTrim(name))));
                }else if(field.getType().equals(boolean.class)){
                    field.set(t, Boolean.parseBoolean(element.elementTextTrim(name)));
                }
                // Set for any non-empty child text, even when the field type matches no branch and
                // the field stays unassigned.
                hasValue = true;

            }else{
                // When a List field's child has empty or missing text, that child's own children
                // are parsed as Svg objects, whatever the field's element type. This does not set
                // hasValue, so an element with only list data yields null.
                if(field.getType().equals(List.class) && element.element(name) != null){
                    field.set(t,parseXmlToBeanList(element.element(name),Svg.class));
                }
            }
        }
        if(hasValue){
            return t;
        }else{
            return null;
        }
    }

    /**
     * XML转为 javaBean对象
     *
     * @param elements
     *            org.dom4j.Element
     * @param Clazz
     *            Class<T> 类
     * @return List<T> 被转化的bean对象
     * @throws Exception
     *             can not parse.
     */
    public static <T> List parseXmlToBeanList(Element elements,
                                                Class<T> Clazz) throws Exception {
        // 拿到所有元素
        List<Element> els = elements.elements();
        // new出一个未知的list
        List<T> list = new ArrayList<T>();
        // 循环遍历元素
        for (int j = 0; j < els.size(); j++) {
            //将元素转为泛型 并添加进集合中
            T t = parseXmlToBean(els.get(j),Clazz);
            // Children with no non-empty scalar field are dropped, so the list can be shorter than
            // the element count, or empty.
            if(t != null) {
                list.add(t);
            }
        }
        return list;
    }
}
