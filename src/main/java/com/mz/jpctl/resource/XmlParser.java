/*
 * Parses an XML document into a DOM tree and reads element attributes with text substitution
 * applied. getAttributeValue resolves a raw value in three passes. First, a ? in file or texture
 * attributes becomes the same element's name. Next, $name tokens take the values of the attributes
 * on the first var element. Last, one caller-set variable from addVar is replaced as plain text.
 * The var attributes are captured once at construction, while the added variable can be set and
 * cleared between reads. Parse failures in either constructor surface as a RuntimeException.
 */
package com.mz.jpctl.resource;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlParser {

    /**
     * 读取xml文件后的结点
     */
    private Element mXmlRoot;

    /**
     * 文件里第一个var结点的属性列表，var的属性可以在其他属性值里以$加属性名的方式使用
     */
    private NamedNodeMap mVarMap;

    /**
     * 作为var， 添加的变量名称和值
     */
    private String mAddedVarName;

    private String mAddedVarValue;

    /**
     * 
     * <h1>说明：</h1>XmlParser
     * <ul>
     * <li>1.从assets里的文件xmlName读取，并建立XML树根结点
     * <li>2.初始化mVarMap属性
     * </ul>
     */
    public XmlParser(Context context, String xmlName) {
        // Unlike the stream constructor, this one keeps whitespace and comment settings at their
        // defaults. Both constructors disable entity reference expansion.
        try {
            InputStream inputStream = context.getResources().getAssets().open(xmlName);
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            mXmlRoot = builder.parse(inputStream).getDocumentElement();
            initVar();
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

    }

    /**
     * <h1>说明：</h1>构造函数
     * <ul>
     * <li>1.从输入流读取xml文件，并生成树根</li>
     * <li>2.将var属性建立好</li>
     * </ul>
     */
    public XmlParser(InputStream inputStream) {
        try {

            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();

            factory.setIgnoringElementContentWhitespace(true);
            factory.setIgnoringComments(true);
            factory.setExpandEntityReferences(false);

            DocumentBuilder builder = factory.newDocumentBuilder();

            mXmlRoot = builder.parse(inputStream).getDocumentElement();
            // initVar must run after the root is set, since it searches the parsed tree.
            initVar();

        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    /**
     * <h1>说明：</h1>获取结点
     */
    public NodeList getNodes(String nodeName) {
        // Searches all descendants of the root in document order, not the root element itself.
        NodeList nodes = mXmlRoot.getElementsByTagName(nodeName);
        return nodes;
    }

    /**
     * Example: with var dir="tex" and an element name="car" file="$dir/?.png", the ? pass gives
     * $dir/car.png and the var pass gives tex/car.png. An absent attribute returns null, or throws
     * when must is true. Substitution runs only on attributes that are present.
     */
    public String getAttributeValue(NamedNodeMap nodeMap, String attrName, boolean must) {
        Node node = nodeMap.getNamedItem(attrName);
        String value = null;
        if (node != null) {
            value = node.getNodeValue();
            value = replaceDefaultVar(value, attrName, nodeMap);
            value = replaceVar(value);

            // 如果添加的变量不为空，则将相应的变量进行替换。
            if (mAddedVarName != null && mAddedVarValue != null) {
                value = replaceAddedVar(value);
            }

        } else {
            if (must) {
                throw new RuntimeException("lack attribute: " + attrName);
            }
        }

        return value;
    }

    /**
     * def applies only to an absent attribute; a present but empty attribute yields an empty
     * string.
     */
    public String getAttributeValue(NamedNodeMap nodeMap, String attrName, String def) {
        String ret = getAttributeValue(nodeMap, attrName, false);
        return ret == null ? def : ret;
    }

    /**
     * <h1>说明：</h1>替换添加的变量
     */
    private String replaceAddedVar(String value) {
        // Matches the name literally with no $ prefix, so every occurrence of that text in the
        // value is replaced.
        String result = value.replace(mAddedVarName, mAddedVarValue);
        return result;
    }

    private void initVar() {
        NodeList nodeList = getNodes("var");
        // item(0) is null when no var element exists, which leaves mVarMap null so replaceVar
        // returns values unchanged.
        Node item = nodeList.item(0);
        if (item != null) {
            mVarMap = item.getAttributes();
        } else {
            mVarMap = null;
        }
    }

    /**
     * <h1>说明：</h1>文件和纹理的默认变量替换函数
     * <ul>
     * <li>1.file属性和texture属性的默认变量为?，指代同一结点name属性的值
     * </ul>
     * 
     * @param value
     *            属性值
     * @param attrName
     *            属性名
     * @param nodeMap
     *            属性map
     * @return 替换后的属性值
     */
    private static String replaceDefaultVar(String value, String attrName, NamedNodeMap nodeMap) {
        if (attrName.equals("file") || attrName.equals("texture")) {
            Node item = nodeMap.getNamedItem("name");
            if (item != null) {
                String name = nodeMap.getNamedItem("name").getNodeValue();
                // Replaces every ? in the value, not just the first.
                value = value.replace("?", name);
            }
        }
        return value;
    }

    private String replaceVar(String value) {
        if (mVarMap != null) {
            int length = mVarMap.getLength();

            for (int i = 0; i < length; i++) {
                String varName = mVarMap.item(i).getNodeName();
                // Each var attribute is matched as $ plus its name. The passes run in the map's
                // order, each on the output of the previous one.
                varName = "$" + varName;
                String varValue = mVarMap.item(i).getNodeValue();
                value = value.replace(varName, varValue);
            }
            return value;
        }
        return value;
    }

    /**
     * <h1>说明：</h1> 添加变量的名称和值
     * 
     * @param varName
     *            添加变量的属性名
     * @param varValue
     *            添加变量的属性值
     */
    public void addVar(String varName, String varValue) {
        // Only one added variable is held, so a second call overwrites the first.
        mAddedVarName = varName;
        mAddedVarValue = varValue;
    }

    /**
     * <h1>说明：</h1>移除添加的变量
     * @param varName 添加变量的属性名
     */
    public void removeVar(String varName) {
        // Clears the held variable whatever varName is passed.
        mAddedVarName = null;
        mAddedVarValue = null;
    }

    /**
     * <h1>说明：</h1>获取树根属性
     * 
     * @param name
     *            属性名
     * @return 属性值
     */
    public String getRootAttribute(String name) {
        // Following DOM, an absent attribute gives an empty string rather than null.
        return mXmlRoot.getAttribute(name);
    }

    /**
     * <h1>说明：</h1>获取XML树根
     * 
     * @return XML树根结点
     */
    public Element getRoot() {
        return mXmlRoot;
    }
}
