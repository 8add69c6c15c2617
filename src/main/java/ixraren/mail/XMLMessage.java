/*
 * Holds one mail-style message (sender, recipients, subject, body, method, dates, confirmation
 * type and attachments) and converts it to and from XML. getXML writes everything under one root
 * element, with attachment contents inlined as FileName and Data tags. The static parse methods
 * read UTF-8 XML, find an IngenMessage element, and hand it to the instance parse, which fills the
 * fields from its children. confirm records the confirmation type and stamps the dates, and that
 * type decides whether removeAttachment may still change the list. getTransactionTag,
 * addAdditionalTags and processAdditionalTags are public hooks that a subclass can override to
 * rename the root or to write and read extra tags.
 */
package ixraren.mail;

import ixraren.print.templates.Document;
import ixraren.print.templates.JPDFPrinter;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ByteArrayInputStream;
import java.util.Date;
import java.util.Vector;

import ixraren.util.Debug;
import norian.xml.doc.DocReader;
import norian.xml.doc.IXMLNode;

public class XMLMessage implements IMessage
{
    /**
     * Recipient addresses. The raw Vector is filled only with IAddress objects by the shown code,
     * and getToList and getXML cast each element to IAddress.
     */
    Vector                   vTo = new Vector();
    IAddress                 oFrom;
    String                   strSubject;
    String                   strMessage;
    String                   strTransactionSignature;
    String                   strMethod;
    String                   strMethodInstance;
    Date                     dateSent;
    Date                     dateReceived;
    /**
     * Starts as CONFIRM_NOT_SENT, so a new message counts as unsent and its attachments can still
     * be removed.
     */
    int                      nConfirmationType = CONFIRM_NOT_SENT;
    /**
     * Holds mixed types. getXML writes content for byte[], Attachment, File and Document entries,
     * and getAttachmentFile handles File and Attachment entries.
     */
    Vector                   vAttachments = new Vector();

    public XMLMessage()
    {
    }

    /**
     * Each string is wrapped in an Address, and the recipient list starts with exactly that one
     * entry.
     */
    public XMLMessage(String strFrom, String strTo, String strSubject, String strMessage)
    {
        this.oFrom = new Address(strFrom);
        this.vTo.add(new Address(strTo));
        this.strSubject = strSubject;
        this.strMessage = strMessage;
    }

    @Override
    public boolean canReply()
    {
        // Replying is not offered, and reply returns null to match.
        return(false);
    }

    @Override
    public IMessage reply(Component cmp)
    throws Exception
    {
        return(null);
    }

    @Override
    public void setMethod(String str)
    {
        strMethod = str;
    }

    @Override
    public String getMethod()
    {
        return(strMethod);
    }

    @Override
    public void setMethodInstance(String str)
    {
        strMethodInstance = str;
    }

    @Override
    public String getMethodInstance()
    {
        return(strMethodInstance);
    }

    @Override
    public void addTo(IAddress to)
    {
        vTo.add(to);
    }

    @Override
    public void setToList(IAddress[] aAddresses)
    {
        // The list is replaced, not extended. Null entries are skipped, so getToList can return
        // fewer addresses than were passed in.
        vTo.clear();
        for (int nIndex = 0; nIndex < aAddresses.length; nIndex++) {
            if (aAddresses[nIndex] != null) {
                vTo.add(aAddresses[nIndex]);
            }
        }
    }

    @Override
    public IAddress[] getToList()
    {
        // A new array is built on each call, so changing the returned array does not change vTo.
        IAddress                aRet[] = new IAddress[vTo.size()];

        for (int nIndex = 0; nIndex < vTo.size(); nIndex++) {
            aRet[nIndex] = (IAddress)vTo.get(nIndex);
        }

        return(aRet);
    }

    @Override
    public void setFrom(IAddress from)
    {
        this.oFrom = from;
    }

    @Override
    public IAddress getFrom()
    {
        return(oFrom);
    }

    @Override
    public void setSubject(String strSubject)
    {
        this.strSubject = strSubject;
    }

    @Override
    public String getSubject()
    {
        return(strSubject);
    }

    @Override
    public void setMessage(String strMessage)
    {
        this.strMessage = strMessage;
    }

    @Override
    public String getMessage(int nHints, boolean bForSending)
    {
        // nHints and bForSending are ignored, and the stored body is returned unchanged.
        return(strMessage);
    }

    @Override
    public String getTransactionSignature()
    {
        return(strTransactionSignature);
    }

    @Override
    public void setTransactionSignature(String str)
    {
        strTransactionSignature = str;
    }

    @Override
    public void addAttachment(Object oAttachment)
    {
        // Any object is accepted, even after sending. An object of a type getXML does not handle
        // is written as an empty Attachment element.
        vAttachments.add(oAttachment);
    }

    @Override
    public boolean removeAttachment(Object oAttachment)
    {
        boolean bRemoved = false;

        // Attachments can be removed only while the message is unsent (CONFIRM_NOT_SENT). After that, false
        // is returned and the list is left as it is.
        if (nConfirmationType == CONFIRM_NOT_SENT) {
            bRemoved = vAttachments.remove(oAttachment);
        }

        return(bRemoved);
    }

    public void addAttachments(Vector vAttachments)
    {
        // A null vector adds nothing, and each element goes through addAttachment.
        if (vAttachments != null) {
            for (int nIndex = 0; nIndex < vAttachments.size(); nIndex++) {
                addAttachment(vAttachments.get(nIndex));
            }
        }
    }

    @Override
    public Vector getAttachments()
    {
        // The live vector is returned, so changes made through it skip the unsent check in
        // removeAttachment.
        return(vAttachments);
    }

    @Override
    public void setDateSent(Date dateSent)
    {
        this.dateSent = dateSent;
    }

    @Override
    public Date getDateSent()
    {
        return(dateSent);
    }

    @Override
    public void setDateReceived(Date dateReceived)
    {
        this.dateReceived = dateReceived;
    }

    @Override
    public Date getDateReceived()
    {
        return(dateReceived);
    }

    @Override
    public java.io.File getAttachmentFile(Component cmp, int nIndex, boolean bIncludeTransactionData)
    throws IOException
    {
        // A File is returned as it is, and an Attachment builds its file from this message. Any
        // other type gives null. An index outside the list makes Vector.get throw
        // ArrayIndexOutOfBoundsException.
        if (vAttachments.get(nIndex) instanceof java.io.File) {
            return((java.io.File)vAttachments.get(nIndex));
        } else {
            if (vAttachments.get(nIndex) instanceof Attachment) {
                Attachment att = (Attachment)vAttachments.get(nIndex);
                return(att.getFile(cmp, this, bIncludeTransactionData));
            } else {
                return(null);
            }
        }
    }

    @Override
    public int getAttachmentCount()
    {
        return(vAttachments.size());
    }

    @Override
    public void confirm(Component cmp, IMethod oMethod, int nType)
    {
        // The type is stored first so the switch below reads it through getConfirmationType. With
        // a null method the type goes back to CONFIRM_NOT_SENT, so the message counts as unsent.
        nConfirmationType = nType;

        if (oMethod != null) {
            setMethod(oMethod.getMethodName());
            setMethodInstance(oMethod.getMethodInstance());
        } else {
            setDateSent(null);
            nConfirmationType = CONFIRM_NOT_SENT;
        }

        // Any other type leaves both dates as they are.
        switch(getConfirmationType()) {
            case CONFIRM_NOT_SENT:
                setDateSent(null);
                break;

            // Only the received date is stamped, and the sent date is kept.
            case CONFIRM_RECEIVED:
                setDateReceived(new java.util.Date());
                break;

            // Store-and-forward and landed both stamp the sent date with the current time.
            case CONFIRM_STOREANDFORWARD:
                setDateSent(new java.util.Date());
                break;

            case CONFIRM_LANDED:
                setDateSent(new java.util.Date());
                break;

        }
    }

    public String getTransactionTag()
    {
        // Root element name for getXML. The static parse methods match the literal IngenMessage,
        // not this method, so a subclass that returns another name is not found by them.
        return("IngenMessage");
    }

    /**
     * Hook that getXML calls right after the root start tag and before Subject.
     */
    public void addAdditionalTags(StringBuffer sXML)
    {
    }

    public static boolean parse(String strXML, XMLMessage msg)
    throws Exception
    {
        // The string is encoded as UTF-8 bytes so that it matches the UTF-8 reader in the stream
        // overload.
        return(parse(new ByteArrayInputStream(strXML.getBytes("UTF-8")), msg));
    }

    public static boolean parse(InputStream isJ, XMLMessage msg)
    throws Exception
    {
        // A root named IngenMessage is used directly. Otherwise only its direct children are
        // searched, and the first match is parsed. A root whose child list is null gives false.
        // The stream is read as UTF-8, the XML default.
        IXMLNode nRoot = DocReader.getInstance().parse(new InputStreamReader(isJ, "UTF-8"), true);

        if ((nRoot != null) && (nRoot.getChildren() != null)) {
            if (nRoot.getNodeName().compareToIgnoreCase("IngenMessage") == 0) {
                return(msg.parse(nRoot));
            } else {
                for (IXMLNode nNode : nRoot.getChildren()) {
                    if (nNode != null && nNode.getNodeName() != null) {
                        String strName = nNode.getNodeName();

                        if (strName.compareToIgnoreCase("IngenMessage") == 0) {
                            return(msg.parse(nNode));
                        }
                    }
                }
            }
        }

        return(false);
    }

    /**
     * Child tag names are matched without regard to case. Tags that are absent leave their fields
     * unchanged. Returns true once any named child is seen, even if no child was recognised.
     */
    public boolean parse(IXMLNode nodeP)
    {
        boolean bHasData = false;

        if ((nodeP != null) && (nodeP.getChildren() != null)) {
            for (IXMLNode nNode : nodeP.getChildren()) {
                if (nNode != null && nNode.getNodeName() != null) {
                    String strName = nNode.getNodeName();

                    // Set before the names are matched, so a document holding only unknown tags
                    // still returns true.
                    bHasData = true;
                    if (strName.compareToIgnoreCase("Subject") == 0) {
                        setSubject(Util.get(nNode, getSubject()));
                    } else {
                        if (strName.compareToIgnoreCase("Message") == 0) {
                            setMessage(Util.get(nNode, getMessage(0, false)));

                        } else {
                            if (strName.compareToIgnoreCase("ConfirmationType") == 0) {
                                // Assigned directly rather than through confirm, so no dates are
                                // stamped and the method fields stay as they are.
                                nConfirmationType = Util.get(nNode, getConfirmationType());

                            } else {
                                if (strName.compareToIgnoreCase("Method") == 0) {
                                    setMethod(Util.get(nNode, getMethod()));

                                } else {
                                    if (strName.compareToIgnoreCase("Attachment") == 0) {
                                        // Added straight to the list, not through addAttachment.
                                        vAttachments.add(new Attachment(nNode));

                                    } else {
                                        if (strName.compareToIgnoreCase("Address") == 0) {
                                            Address addr = new Address(nNode);
                                            // Roles are compared with case, unlike tag names. An
                                            // address with a null role, or with a role other than
                                            // From or To, is dropped.
                                            if (addr.getRole() == null) {
                                                ;
                                            } else {
                                                if (addr.getRole().equals("From")) {
                                                    this.oFrom = addr;

                                                } else {
                                                    if (addr.getRole().equals("To")) {
                                                        // Appended, so parsing into a message that already
                                                        // has recipients keeps them and can add duplicates.
                                                        this.vTo.add(addr);
                                                    }
                                                }
                                            }
                                        } else {
                                            if (strName.compareToIgnoreCase("DateSent") == 0) {
                                                setDateSent(Util.get(nNode, getDateSent()));

                                            } else {
                                                if (strName.compareToIgnoreCase("DateReceived") == 0) {
                                                    setDateReceived(Util.get(nNode, getDateReceived()));
                                                } else {
                                                    // Every unrecognised tag name is passed to this
                                                    // hook, which does nothing unless a subclass
                                                    // overrides it.
                                                    processAdditionalTags(strName, nNode);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return(bHasData);
    }

    public void processAdditionalTags(String strName, IXMLNode nodeP)
    {
    }

    /**
     * Writes, in order, the root tag, extra tags, text fields, confirmation type, dates, From
     * address, each To address and each attachment, so parse can read the result back.
     */
    public String getXML(Component cmp)
    {
        StringBuffer                 sXML = new StringBuffer();

        Util.startTag(sXML, getTransactionTag());
        addAdditionalTags(sXML);
        Util.addTag(sXML, "Subject", this.strSubject);
        Util.addTag(sXML, "Message", this.strMessage);
        Util.addTag(sXML, "Method", strMethod);
        // CONFIRM_NOT_SENT is written as well, so the unsent state survives a round trip through parse.
        Util.addTag(sXML, "ConfirmationType", nConfirmationType);
        Util.addTag(sXML, "DateSent", dateSent);
        Util.addTag(sXML, "DateReceived", dateReceived);

        if (oFrom != null) {
            oFrom.getXML(sXML, "From");
        }

        for (int nIndex = 0; nIndex < vTo.size(); nIndex++) {
            IAddress oTo = (IAddress)vTo.get(nIndex);
            oTo.getXML(sXML, "To");
        }

        for (int nIndex = 0; nIndex < vAttachments.size(); nIndex++) {
            Object oAttach = vAttachments.get(nIndex);
            Util.startTag(sXML, "Attachment");

            // Raw bytes have no name of their own, so the fixed FileName data is written.
            if (oAttach instanceof byte[]) {
                byte aData[] = (byte[]) oAttach;

                Util.addTag(sXML, "FileName", "data");
                Util.addTag(sXML, "Data", aData);

            } else if (oAttach instanceof Attachment) {
                Attachment oAttachment = (Attachment) oAttach;

                oAttachment.getXML(cmp, this, sXML);

            } else if (oAttach instanceof File) {
                File            file = (File)oAttach;

                Util.addTag(sXML, "FileName", file.getName());

                try (InputStream is = new FileInputStream(file)) {
                    // The buffer is sized from available(). Any exception is logged, the
                    // Attachment element is still closed below, and that entry may then have no
                    // Data tag.
                    byte aData[] = new byte[is.available()];

                    is.read(aData);

                    Util.addTag(sXML, "Data", aData);

                } catch(Exception ex) {
                    Debug.getInstance().log(ex);
                }

            } else if (oAttach instanceof Document) {
                Document            doc = (Document)oAttach;
                File                file;

                try {
                    // The Document is printed to a temporary PDF through JPDFPrinter and saved.
                    // The file is then read back as bytes, and its temporary name becomes
                    // FileName.
                    file = ixraren.io.File.createTempFile("File", ".pdf");

                    Util.addTag(sXML, "FileName", file.getName());

                    JPDFPrinter                 pf = new JPDFPrinter(file);

                    doc.print(pf);
                    pf.save();

                    try (InputStream is = new FileInputStream(file)) {
                        byte aData[] = new byte[is.available()];

                        is.read(aData);

                        Util.addTag(sXML, "Data", aData);
                    }
                } catch(Exception ex) {
                    Debug.getInstance().log(ex);
                }
            }

            // Reached for every entry, including failed or unhandled ones, so each start tag gets
            // its end tag.
            Util.endTag(sXML, "Attachment");
        }

        Util.endTag(sXML, getTransactionTag());

        return(sXML.toString());
    }

    @Override
    public boolean wasSent()
    {
        // Any type other than CONFIRM_NOT_SENT counts as sent, including types that confirm's switch does not
        // handle.
        return(nConfirmationType != CONFIRM_NOT_SENT);
    }

    @Override
    public int getConfirmationType()
    {
        return (nConfirmationType);
    }
}
