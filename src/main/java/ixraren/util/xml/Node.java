/*
 * Holds one parsed piece of XML-like markup (an element tag, an attribute, a comment or a text
 * run), told apart by a type character that stays blank for element tags. Attribute nodes are
 * collected on their element, and toString renders each kind, placing attribute lines inside the
 * tag text.
 */
package ixraren.util.xml;

import java.util.ArrayList;
import java.util.Iterator;

public class Node {

  char chType = ' ';

  boolean bEnd = false;

  boolean bOpenEnd = false;

  String strTagName = "";

  String strTagValue = "";

  ArrayList<Node> alAttributes = new ArrayList<Node>();

  public Node() {
  }


  /**
   * Copies type, flags, name and value, but the new node starts with an empty attribute list.
   */
  public Node(Node n) {
    chType = n.chType;
    bEnd = n.bEnd;
    bOpenEnd = n.bOpenEnd;
    strTagName = n.strTagName;
    strTagValue = n.strTagValue;
  }


  public void setAttribute() {
    chType = 'A';
  }


  public void setComment() {
    chType = '!';
  }


  public void setText() {
    chType = '#';
  }


  public void setEnd(boolean b) {
    bEnd = b;
  }


  public void setOpenEnd(boolean b) {
    bOpenEnd = b;
  }


  public boolean isEnd() {
    return bEnd;
  }


  public boolean isOpenEnd() {
    return bOpenEnd;
  }


  /**
   * False only for a plain closing tag; start tags and self-closing tags count as open.
   */
  public boolean isOpen() {
    return (!bEnd || bOpenEnd);
  }


  public void setName(String str) {
    strTagName = str;
  }


  public String getName() {
    return strTagName;
  }


  public void setValue(String str) {
    strTagValue = str;
  }


  public String getValue() {
    return strTagValue;
  }


  public void addAttribute(Node n) {
    alAttributes.add(n);
  }


  /**
   * Returns the live list, so a caller's changes alter this node.
   */
  public ArrayList<Node> getAttributes() {
    return alAttributes;
  }


  public boolean isComment() {
    return (chType == '!');
  }


  public boolean isAttribute() {
    return (chType == 'A');
  }


  public boolean isText() {
    return (chType == '#');
  }


  public String toString() {
    StringBuffer sb = new StringBuffer();

    if (isAttribute()) {
      sb.append("   ");
      sb.append(strTagName);
      // An empty value prints the attribute name alone.
      if (strTagValue.length() > 0) {
        sb.append("=");
        sb.append(strTagValue);
      }
      sb.append("\n");
    } else if (isComment()) {
      sb.append("<!");
      sb.append(strTagValue);
      sb.append(">\n");
    } else if (isText()) {
      sb.append(strTagValue);
    } else {
      sb.append("<");
      if (isEnd())
        sb.append("/");
      sb.append(strTagName);

      if (alAttributes.size() > 0) {
        sb.append("\n");
        for (Iterator<Node> i = alAttributes.iterator(); i.hasNext();) {
          Node n = i.next();
          sb.append(n.toString());
        }
      }

      // With no attributes, name "br" and open-end set, this yields "<br/>".
      if (isOpenEnd())
        sb.append("/");

      sb.append(">\n");
    }

    return (sb.toString());
  }


}
