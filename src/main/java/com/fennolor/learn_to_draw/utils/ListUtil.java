/*
 * Serializes a list of Group beans, each with its Svg entries, into resource.xml in the app's
 * external pictures directory, replacing any earlier file. The whole document is built in one
 * StringBuffer and written in a single call.
 */
package com.fennolor.learn_to_draw.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.fennolor.learn_to_draw.bean.Group;
import com.fennolor.learn_to_draw.bean.Svg;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class ListUtil {


    public static void parseBeanListToRawXml(Context context, List<Group> beans) {
        File resourceXmlFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "resource.xml");
        try {
            FileOutputStream output = new FileOutputStream(resourceXmlFile);
            StringBuffer sb = new StringBuffer();
            sb.append("<?xml version='1.0' encoding='utf-8' ?>");
            sb.append("<resource>");
            // An empty list produces just an empty resource element.
            for (Group bean : beans) {
                sb.append("<Group>");
                sb.append("<name>");
                // Names are entity-escaped, and String.valueOf writes a null name as the text
                // "null".
                sb.append(TextUtils.htmlEncode(String.valueOf(bean.getName())));
                sb.append("</name>");

                sb.append("<name_CN>");
                sb.append(TextUtils.htmlEncode(String.valueOf(bean.getName_CN())));
                sb.append("</name_CN>");

                sb.append("<name_HK>");
                sb.append(TextUtils.htmlEncode(String.valueOf(bean.getName_HK())));
                sb.append("</name_HK>");

                sb.append("<svgs>");
                for (Svg res : bean.getSvgs()) {
                    sb.append("<Svg>");

                    sb.append("<res>");
                    // The res, free and num values are appended as they are, without escaping.
                    sb.append(res.getRes());
                    sb.append("</res>");

                    sb.append("<free>");
                    sb.append(res.isFree());
                    sb.append("</free>");

                    sb.append("<num>");
                    sb.append(res.getNum());
                    sb.append("</num>");

                    sb.append("</Svg>");
                }
                sb.append("</svgs>");
                sb.append("</Group>");

            }
            sb.append("</resource>");
            // getBytes uses the platform default charset, which on Android is UTF-8 and matches
            // the declared encoding.
            output.write(sb.toString().getBytes());
            output.close();
        } catch (Exception e) {
            // Failures are only printed, so the caller gets no signal that the file was not
            // written.
            e.printStackTrace();
        }
    }
}
