/*
 * Holds a /Pages node of the page tree. New pages go under the node its first kid references, and
 * getPages flattens the tree into page order, finding pages as referenced OPage objects or inside
 * nested OPages at any depth.
 */
package ixraren.util.pdf;

import java.util.Vector;

public class OPages extends PDFObject {
	public OPages() {
		super(null, null, null, null, null,
				new Dictionary(), null);
		dictionary.setKey(new Name("/Type"),
				new Name("/Pages"));
		dictionary.setKey(new Name("/Kids"),
				new Array());
	}

	public boolean isCatalogPart() {
		return true;
	}

	public OPages(String strID,
			String strVersion, Number number,
			Name name, Array array,
			Dictionary dictionary, Stream stream) {
		super(strID, strVersion, number, name,
				array, dictionary, stream);
	}

	/**
	 * Requires /Kids to start with a reference to an OPages, where the page is added. Both nodes'
	 * /Count become that inner node's kid count, so this node counts only that node's pages.
	 */
	void addPage(OPage o) {
		Array array = (Array) dictionary
				.getKey("/Kids");
		Reference ref = (Reference) array
				.getElement(0);
		OPages op = (OPages) ref.getObject();
		array = (Array) op.dictionary
				.getKey("/Kids");
		array.addElement(new Reference(o));
		o.dictionary.setKey("/Parent",
				new Reference(op));
		dictionary.setKey("/Count",
				"" + array.size());
		op.dictionary.setKey("/Count",
				"" + array.size());
	}

	/**
	 * Returns null when /Kids is missing or is neither a reference nor an array. Array entries
	 * that are not references, or that reference other objects, are skipped.
	 */
	public OPage[] getPages() {
		OPage[] oReturn = null;
		DictionaryObject obj = dictionary
				.getKey("/Kids");
		if (obj instanceof Reference) {
			Reference ref = (Reference) obj;
			if (ref.getObject() instanceof OPages) {
				OPages pages = (OPages) ref
						.getObject();
				oReturn = pages.getPages();
			} else {
				oReturn = new OPage[1];
				oReturn[0] = (OPage) ref
						.getObject();
			}
		} else if (obj instanceof Array) {
			Vector v = new Vector();
			Array a = (Array) obj;
			for (int nIndex = 0; nIndex < a
					.size(); nIndex++) {
				if (a.getElement(
						nIndex) instanceof Reference) {
					Reference ref = (Reference) a
							.getElement(nIndex);
					if (ref.getObject() instanceof OPage) {
						v.addElement(
								(OPage) ref
										.getObject());
					} else if (ref
							.getObject() instanceof OPages) {
						OPages pgs = (OPages) ref
								.getObject();
						OPage[] pg = pgs
								.getPages();
						for (int nIndex2 = 0; nIndex2 < pg.length; nIndex2++) {
							v.addElement(
									pg[nIndex2]);
						}
					}
				}
			}
			oReturn = new OPage[v.size()];
			for (int nIndex = 0; nIndex < oReturn.length; nIndex++) {
				oReturn[nIndex] = (OPage) v
						.elementAt(nIndex);
			}
		}
		return oReturn;
	}
}
