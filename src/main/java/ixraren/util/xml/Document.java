/*
 * Scans HTML-like text into a flat list of Node objects in document order: text runs, tags with
 * their attributes, and comments. It builds no tree and never matches start tags to end tags.
 * parse drives a character state machine that tolerates loose markup. getHTML3 copies text and a
 * fixed set of tags into a new Document, dropping text inside SCRIPT or STYLE. getText renders the
 * same selection as plain text, turning tags into spaces or new lines. alNodes is the one shared
 * state: parse and add append to it, and the other methods read it in order.
 */
package ixraren.util.xml;

import ixraren.util.Debug;
import ixraren.util.Internet;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashSet;

public class Document {

    /**
     * Holds every node in input order; calling parse again appends after the nodes already present
     * instead of replacing them.
     */
    ArrayList<Node> alNodes=new ArrayList<Node>();

    /**
     * States of the parse machine; each says how the next character will be read.
     */
    static final int S_BODY=0;
    static final int S_TYPE_OR_TAG_NAME=1;
    static final int S_TAG_NAME=2;
    static final int S_ATTR_NAME=3;
    static final int S_ATTR_NAME_Q=4;
    static final int S_ATTR_VALUE=5;
    static final int S_ATTR_VALUE_Q=6;
    static final int S_TAG_NAME_OR_COMMENT=7;
    static final int S_COMMENT=8;

    /**
     * Reads one character at a time and appends each node as soon as it is complete. Text is
     * emitted when a later '<' arrives or the input ends.
     */
    public void parse(Reader r) throws IOException {
        int nState=S_BODY;
        // Set by "</" and kept until the tag node is created, which then records it as an end tag.
        boolean bEnd=false;
        Node node=null;
        String strTagName="";
        String strTagValue="";
        String strText="";
        // The attribute most recently created; a value read later is assigned to it, so a value
        // always belongs to the last name seen.
        Node nodeAttr=null;
        String strAttrName="";
        String strAttrValue="";
        int nChar=r.read();
        while (nChar!=-1) {
            // read returns one UTF-16 unit, so a character outside the basic plane arrives as two
            // chars and is appended in two steps.
            char ch=(char)nChar;
            switch(nState) {
                case S_BODY:
                        // A '<' closes any pending text run, so "ab<p>" adds a text node "ab"
                        // before the tag is read.
                        if (ch=='<') {
                            if (strText.length()>0) {
                                node=new Node();
                                alNodes.add(node);
                                node.setText();
                                node.setValue(strText);
                                strText="";
                                node=null;
                            }
                            nState=S_TYPE_OR_TAG_NAME;
                            strTagName="";
                            strTagValue="";
                            node=null;
                        } else {
                            strText=strText+ch;
                        }
                        break;
                // Entered after '<'. A '!' may start a comment and '/' marks an end tag, while
                // "<>" is skipped with no node and leading spaces are ignored.
                case S_TYPE_OR_TAG_NAME:
                        if (ch=='!') {
                            nState=S_TAG_NAME_OR_COMMENT;
                        } else
                        if (ch=='/') {
                            bEnd=true;
                            nState=S_TAG_NAME;
                        } else
                        if (ch=='>') {
                            nState=S_BODY;
                        } else
                        if (ch!=' ') {
                            strTagName=strTagName+ch;
                            nState=S_TAG_NAME;
                        }
                        break;
                // Collects the name until a space, '/' or '>'. A space before any name is skipped,
                // so "</ p>" still gives an end tag "p"; a space after a name creates the node and
                // moves to attributes.
                case S_TAG_NAME:
                        if (ch==' ') {
                            if (strTagName.length()>0) {
                                node=new Node();
                                node.setName(strTagName);
                                node.setEnd(bEnd);
                                alNodes.add(node);
                                nState=S_ATTR_NAME;
                                nodeAttr=null;
                                strTagName="";
                                strAttrName="";
                                strAttrValue="";
                                bEnd=false;
                            }
                        } else
                        if (ch=='/') {
                            if (strTagName.length()>0) {
                                node=new Node();
                                node.setName(strTagName);
                                node.setOpenEnd(true);
                                strTagName="";
                                bEnd=false;
                                alNodes.add(node);
                            }
                            node.setEnd(true);
                            nState=S_ATTR_NAME;
                        } else
                        if (ch=='>') {
                            if (strTagName.length()>0) {
                                node=new Node();
                                node.setName(strTagName);
                                node.setEnd(bEnd);
                                strTagName="";
                                bEnd=false;
                                alNodes.add(node);
                            }
                            nState=S_BODY;
                        } else
                        if (ch!=' ') {
                            strTagName=strTagName+ch;
                        }
                        break;
                // Each separator closes a pending bare name by creating an attribute node without
                // a value, so "<input disabled>" gets an attribute "disabled" with no value.
                case S_ATTR_NAME:
                        if (ch==' ') {
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                        } else
                        if (ch=='"') {
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_ATTR_NAME_Q;
                            // After the flush strAttrName is empty, so a quoted name starts with
                            // its opening quote and keeps both quotes once closed.
                            strAttrName=strAttrName+ch;
                        } else
                        if (ch=='/') {
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                            // In the attribute area a '/' only marks the node as open-ended. For
                            // "<img src=x />" the space ends the value first, then the '/' sets
                            // the flag.
                            node.setOpenEnd(true);
                        } else
                        if (ch=='>') {
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_BODY;
                        } else
                        if (ch=='=') {
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_ATTR_VALUE;
                        } else {
                            strAttrName=strAttrName+ch;
                        }
                    break;
                case S_ATTR_NAME_Q:
                        if (ch=='"') {
                            strAttrName=strAttrName+ch;
                            if (strAttrName.length()>0) {
                                nodeAttr=new Node();
                                nodeAttr.setAttribute();
                                nodeAttr.setName(strAttrName);
                                node.addAttribute(nodeAttr);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_ATTR_NAME;
                        } else {
                            strAttrName=strAttrName+ch;
                        }
                    break;
                // A value ends at a space or '>', and an empty value is never set, so "a=>" leaves
                // the attribute created at '=' with no value.
                case S_ATTR_VALUE:
                        if (ch==' ') {
                            if (strAttrValue.length()>0) {
                                nodeAttr.setValue(strAttrValue);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_ATTR_NAME;
                        }
                        // This chain runs after the space check above; a space matches none of its
                        // branches and is never appended. A '/' is part of an unquoted value, as in
                        // "<a href=http://host/path>".
                        if (ch=='"') {
                            // A quote opens a quoted value and is itself kept, so href="x y"
                            // stores its value with the quotes included.
                            nState=S_ATTR_VALUE_Q;
                            strAttrValue=strAttrValue+ch;
                        } else
                        if (ch=='>') {
                            if (strAttrValue.length()>0) {
                                nodeAttr.setValue(strAttrValue);
                                strAttrName="";
                                strAttrValue="";
                            }
                            nState=S_BODY;
                        } else
                        if (ch!=' ') {
                            strAttrValue=strAttrValue+ch;
                        }
                    break;
                // Everything up to the closing quote joins the value, including spaces, '>' and
                // '<'; the closing quote is appended before the value is set.
                case S_ATTR_VALUE_Q:
                            if (ch=='"') {
                                strAttrValue=strAttrValue+ch;
                                if (strAttrValue.length()>0) {
                                    nodeAttr.setValue(strAttrValue);
                                    strAttrName="";
                                    strAttrValue="";
                                }
                                nState=S_ATTR_NAME;
                            } else {
                                strAttrValue=strAttrValue+ch;
                            }
                    break;
                // Only a '-' after "<!" starts a comment. Anything else becomes the tag name with
                // the '!' dropped, so "<!DOCTYPE html>" gives a tag "DOCTYPE" with an attribute
                // "html".
                case S_TAG_NAME_OR_COMMENT:
                        if (ch=='-') {
                            nState=S_COMMENT;
                        } else {
                            strTagName=strTagName+ch;
                            nState=S_TAG_NAME;
                        }
                    break;
                // The first '-' was used to enter this state, so "<!-- hi -->" stores "- hi --"; a
                // '>' not preceded by "--" stays in the comment text.
                case S_COMMENT:
                        if (ch=='>' && strTagValue.endsWith("--")) {
                            node=new Node();
                            node.setComment();
                            node.setValue(strTagValue);
                            alNodes.add(node);
                            strTagName="";
                            strTagValue="";
                            node=null;
                            nState=S_BODY;
                        } else {
                            strTagValue=strTagValue+ch;
                        }
                    break;
            }
            nChar=r.read();
        }
        // text after the last tag
        if (nState==S_BODY && strText.length()>0) {
            // Only in S_BODY; anything still open at the end, such as a trailing "<b", is dropped
            // and adds no node.
            node=new Node();
            alNodes.add(node);
            node.setText();
            node.setValue(strText);
        }
    }

    @Override
    public String toString() {
        // Joins each node's own string form in order, with no separators.
        StringBuffer sb=new StringBuffer();
        for (Node n:alNodes) {
            sb.append(n.toString());
        }
        return sb.toString();
    }

    public void add(Node n) {
        alNodes.add(n);
    }

    /**
     * Returns the list itself, so changes made through it show in this Document.
     */
    public ArrayList<Node> getNodes() {
        return alNodes;
    }

    /**
     * Builds a reduced copy holding text and the HTML, BODY, TITLE, P, TABLE, TR, TD, BR, A and
     * IMG tags; each kept node is a new Node made from the original.
     */
    public Document getHTML3() {
        Document h3=new Document();
        HashSet<String> hsTags=new HashSet<String>();
        hsTags.add("HTML");
        hsTags.add("BODY");
        hsTags.add("TITLE");
        hsTags.add("P");
        hsTags.add("TABLE");
        hsTags.add("TR");
        hsTags.add("TD");
        hsTags.add("BR");
        hsTags.add("A");
        hsTags.add("IMG");
        // True from a SCRIPT or STYLE start tag until the next SCRIPT or STYLE tag marked end or
        // open end, so "<script>x</script>y" keeps only "y".
        boolean bInScript=false;
        for (Node n:alNodes) {
            if (n.isText()) {
                if (!bInScript) {
                    Node nN=new Node(n);
                    h3.add(nN);
                }
            } else {
                // Names are compared upper-cased, so "<Td>" and "<td>" match the same entry;
                // script and style tags themselves are never copied.
                String strTag=n.getName().toUpperCase();
                if (strTag.equals("SCRIPT") || strTag.equals("STYLE")) {
                    bInScript=!(n.isEnd() || n.isOpenEnd());
                } else if (hsTags.contains(strTag)) {
                    Node nN=new Node(n);
                    h3.add(nN);
                }
            }
        }
        return h3;
    }

    /**
     * Produces plain text from the same tags as getHTML3 minus IMG, passing each kept value
     * through Internet.denormalize before appending it.
     */
    public String getText() {
        StringBuffer sb=new StringBuffer();
        HashSet<String> hsTags=new HashSet<String>();
        hsTags.add("HTML");
        hsTags.add("BODY");
        hsTags.add("TITLE");
        hsTags.add("P");
        hsTags.add("TABLE");
        hsTags.add("TR");
        hsTags.add("TD");
        hsTags.add("BR");
        hsTags.add("A");
        boolean bInScript=false;
        for (Node n:alNodes) {
            if (n.isText()) {
                if (!bInScript) {
                    Node nN=new Node(n);
                    sb.append(Internet.denormalize(nN.getValue()));
                }
            } else {
                String strTag=n.getName().toUpperCase();
                if (strTag.equals("SCRIPT") || strTag.equals("STYLE")) {
                    bInScript=!(n.isEnd() || n.isOpenEnd());
                } else if (hsTags.contains(strTag)) {
                    // Values are set on the copy so the parsed node keeps its own. An end tag such
                    // as "</p>" also yields a new line, since only TD checks isEnd.
                    Node nN=new Node(n);
                    // A tag's value in plain text is the break it makes: a space before a cell, a
                    // new line at the others but A, HTML and BODY.
                    if (strTag.equals("TD")) {
                        // For "<tr><td>a<td>b" the pieces before denormalize are a new line, " ",
                        // "a", " " and "b".
                        if (!n.isEnd()) nN.setValue(" ");
                    } else if (!strTag.equals("A") && !strTag.equals("HTML") && !strTag.equals("BODY")) {
                        nN.setValue("\n");
                    }
                    sb.append(Internet.denormalize(nN.getValue()));
                }
            }
        }
        return sb.toString();
    }
    
    /**
     * Parses "email.txt" from the working directory, read by FileReader in the platform default
     * charset, and prints its plain text; any exception is logged rather than thrown.
     */
    public static void main(String[] args) {

        try {
            Document d=new Document();
            File f = new File("email.txt");
            d.parse(new FileReader(f));
            System.out.println(d.getText());
        } catch (Exception ex) {
            Debug.log(ex);
        }
    }

}
