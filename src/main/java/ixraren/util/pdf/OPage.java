/*
 * Builds and edits a PDF page dictionary: its media box, annotations, content list and the
 * resource dictionaries (/Font, /XObject, /ExtGState, /ProcSet) that content needs. Resource
 * sub-dictionaries are found as direct values or through one reference, and are created empty on
 * first access so callers can add to them. Adding a Content first merges the names in its
 * PageResources into this page's resources, then lists the content under /Contents. mergePage
 * copies another page into the document held in doc and folds it into this one; it does nothing,
 * and addAnnot fails, while doc is null.
 */
package ixraren.util.pdf;

import java.util.Enumeration;

public class OPage extends PDFObject {

	PageResources res;

	Document doc = null;
	
	/**
	 * Drops rotation and the crop and trim boxes. It then puts the referenced objects themselves
	 * in place of /Resources and /Contents references.
	 */
	public void removeAllRotations()
	{
		dictionary.remove("/Rotate");
		dictionary.remove("/CropBox");
		dictionary.remove("/TrimBox");
		if (dictionary.getKey("/Resources") instanceof Reference)
		{
			Reference ref = (Reference)dictionary.getKey("/Resources");
			dictionary.setKey("/Resources",ref.getObject());
			System.out.println("fold /Resource");
		}
		if (dictionary.getKey("/Contents") instanceof Reference)
		{
			Reference ref = (Reference)dictionary.getKey("/Contents");
			dictionary.setKey("/Contents",ref.getObject());
			System.out.println("fold /Contents");
		}
	}

	public OPage() {
		super(null, null, null, null, null,
				new Dictionary(), null);
		dictionary.setKey("/Type", "/Page");
		// OPages.addPage replaces this with a reference to the pages node; until then getMediaBox
		// finds no parent to inherit from.
		dictionary.setKey("/Parent", "/XX");
	}

	public boolean isCatalogPart() {
		return true;
	}

	/**
	 * Takes a box whose origin is top-left with y growing downward and turns it into PDF corners:
	 * on a 792-high page, nY 100 and nHeight 50 give y from 642 to 692.
	 */
	public void addAnnotJ(int nX, int nY,
			int nWidth, int nHeight) {
		int height = getHeight();
		addAnnot(nX, height - nY - nHeight,
				nX + nWidth, height - nY);
	}

	/**
	 * Needs doc set, since the annotation object is listed in doc.vObjects. /Annots must be absent
	 * or a direct Array, and is created empty when absent.
	 */
	public void addAnnot(int nX1, int nY1, int nX2, int nY2) {
		Array a = (Array) dictionary
				.getKey("/Annots");
		if (a == null) {
			a = new Array();
			dictionary.setKey("/Annots", a);
		}
		OAnnot annot = new OAnnot(nX1, nY1, nX2, nY2);
		doc.vObjects.addElement(annot);
		a.addElement(new Reference(annot));
	}

	public OPage(PageResources res) {
		super(null, null, null, null, null,
				new Dictionary(), null);
		dictionary.setKey("/Type", "/Page");
		dictionary.setKey("/Parent", "/XX");
		this.res = res;
	}

	/**
	 * The MediaBox's upper y less its lower y, rounded to whole points: [0 0 595.28 841.89] gives
	 * 842. A missing box or a non-number entry gives the default 792.
	 */
	public int getHeight() {
		Array a = getMediaBox();
		if (a != null) {
			try {
				return (int) Math.round(Double.parseDouble(a
						.getElement(3)
						.toString()) - Double.parseDouble(a.getElement(1).toString()));
			} catch (Exception e) {
			}
		}
		return 792;
	}

	/**
	 * Same rule as getHeight, using the x entries; default 612.
	 */
	public int getWidth() {
		Array a = getMediaBox();
		if (a != null) {
			try {
				return (int) Math.round(Double.parseDouble(a
						.getElement(2)
						.toString()) - Double.parseDouble(a.getElement(0).toString()));
			} catch (Exception e) {
			}
		}
		return 612;
	}

	/**
	 * The values are stored as given, so the last two act as the upper-right corner: after
	 * setMediaBox(10, 0, 600, 800), getWidth returns 590.
	 */
	public void setMediaBox(int nX, int nY,
			int nWidth, int nHeight) {
		Array a = new Array();
		a.addElement(new Number(nX));
		a.addElement(new Number(nY));
		a.addElement(new Number(nWidth));
		a.addElement(new Number(nHeight));
		dictionary.setKey("/MediaBox", a);
	}

	public void setCropBox(int nX, int nY,
			int nWidth, int nHeight) {
		Array a = new Array();
		a.addElement(new Number(nX));
		a.addElement(new Number(nY));
		a.addElement(new Number(nWidth));
		a.addElement(new Number(nHeight));
		dictionary.setKey("/CropBox", a);
	}

	/**
	 * Looks at this page's own /MediaBox, direct or through one reference, then at the /Parent
	 * node's. It searches only one parent level and returns null when nothing is found.
	 */
	public Array getMediaBox() {
		if (this.dictionary
				.getKey("/MediaBox") instanceof Array) {
			return (Array) this.dictionary
					.getKey("/MediaBox");
		} else if (this.dictionary
				.getKey("/MediaBox") instanceof Reference) {
			Reference ref = (Reference) this.dictionary
					.getKey("/MediaBox");
			return ref.getObject().array;
		} else if (this.dictionary
				.getKey("/Parent") instanceof Reference) {
			Reference ref = (Reference) this.dictionary
					.getKey("/Parent");
			Dictionary dictionary = ref
					.getObject().dictionary;

			if (dictionary.getKey(
					"/MediaBox") instanceof Array) {
				return (Array) dictionary
						.getKey("/MediaBox");
			} else if (dictionary
					.getKey("/MediaBox") instanceof Reference) {
				ref = (Reference) dictionary
						.getKey("/MediaBox");
				return ref.getObject().array;
			}
		}
		return null;
	}

	/**
	 * A page of a document (made or copied there) shares the document's resources, so what is
	 * drawn on it is listed among the document's objects.
	 */
	public PageResources getPageResources() {
		if (res == null) {
			res = doc != null ? doc.getPageResources() : new PageResources();
		}
		return res;
	}

	/**
	 * The content is built on the PageResources this page returns, which mergeResources reads when
	 * the content is passed to insert or append.
	 */
	public Content getNewContent() {
		return new Content(this,
				getPageResources());
	}

	public OPage(String strID,
			String strVersion, Number number,
			Name name, Array array,
			Dictionary dictionary, Stream stream) {
		super(strID, strVersion, number, name,
				array, dictionary, stream);
	}

	/**
	 * Copies every part but the ids. The copy is entered in ncf.h under this page before the
	 * dictionary is copied, so that mapping already exists while the dictionary copy runs.
	 */
	public PDFObject newCopy(NewCopyFactory ncf) {
		OPage op = new OPage(
				(String) null,
				(String) null,
				(Number) (number == null
						? null
						: number
								.newCopy(
										ncf)),
				(Name) (name == null
						? null
						: name.newCopy(ncf)),
				(Array) (array == null
						? null
						: array.newCopy(
								ncf)),
				(Dictionary) null,
				stream == null
						? null
						: stream
								.newCopy());
		ncf.h.put(this, op);
		op.dictionary = (Dictionary) (dictionary == null
				? null
				: dictionary.newCopy(ncf));
		// Resources that an OPages parent holds are copied into the copy's own /Resources when it
		// has none. A /Resources the page already has takes precedence.
		if (dictionary.getKey(
				"/Parent") instanceof Reference) {
			Reference ref = (Reference) dictionary
					.getKey("/Parent");
			if (ref.getObject() instanceof OPages) {
				OPages pgs = (OPages) ref
						.getObject();
				if (pgs.dictionary.getKey(
						"/Resources") != null) {

					if (op.dictionary == null) {
						op.dictionary = new Dictionary();
					} else {
						if (op.dictionary
								.getKey(
										"/Resources") == null) {
							op.dictionary.setKey(
									"/Resources",
									pgs.dictionary
											.getKey(
													"/Resources")
											.newCopy(
													ncf));
						}
					}
				}
			}
		}
		return op;
	}

	/**
	 * Copies p with the document's object list as factory and appends p's array elements to this
	 * page's array, which must then be non-null. It then folds p's dictionary in through merge.
	 */
	public void mergePage(OPage p) {
		if (doc != null) {
			p = (OPage) p
					.newCopy(new NewCopyFactory(
							doc.vObjects));
			if (p.array != null) {
				Array a = p.array;
				for (int nIndex = 0; nIndex < a
						.size(); nIndex++) {
					array.addElement(
							a.getElement(
									nIndex));
				}
			}
			if (p.dictionary != null) {
				if (dictionary == null) {
					dictionary = p.dictionary;
				} else {
					merge(dictionary,
							p.dictionary);
				}
			}
		}
	}

	/**
	 * Folds dS into dT key by key, skipping /Parent and /MediaBox. A missing key takes dS's value.
	 * An array target gets dS's array elements, a referenced array's elements, or the value itself
	 * appended. A dictionary target merges a direct or referenced dictionary and ignores other
	 * values. A name, number or reference target becomes an array of the old value followed by
	 * dS's value or elements: /Contents ref A with ref B gives [A B]. Targets of other kinds are
	 * left alone.
	 */
	void merge(Dictionary dT, Dictionary dS) {
		for (int nIndex = 0; nIndex < dS.vKeys
				.size(); nIndex++) {
			String str = dS.vKeys.elementAt(
					nIndex).toString();
			DictionaryObject obj = dT.getKey(
					str);
			if (!str.equals("/Parent")
					&& !str.equals(
							"/MediaBox")) {
				if (obj == null) {
					dT.setKey(str,
							dS.getKey(str));
				} else if (obj instanceof Array) {
					Array aT = (Array) obj;
					if (dS.getKey(
							str) instanceof Array) {
						merge(aT,
								(Array) dS
										.getKey(
												str));
					} else if (dS
							.getKey(
									str) instanceof Reference) {
						Reference ref = (Reference) dS
								.getKey(
										str);
						if (ref.getObject().array != null) {
							merge(aT,
									ref.getObject().array);
						}
					} else {
						aT.addElement(dS
								.getKey(str));
					}
				} else if (obj instanceof Dictionary) {
					Dictionary dT2 = (Dictionary) obj;
					if (dS.getKey(
							str) instanceof Dictionary) {
						merge(dT2,
								(Dictionary) dS
										.getKey(
												str));
					}
					if (dS.getKey(
							str) instanceof Reference) {
						Reference ref = (Reference) dS
								.getKey(
										str);
						if (ref
								.getObject().dictionary != null) {
							merge(dT2,
									ref.getObject().dictionary);
						}
					}
				} else if ((obj instanceof Name)
						|| (obj instanceof Number)
						|| (obj instanceof Reference)) {
					Array aNew = new Array();
					aNew.addElement(obj);
					dT.setKey(str, aNew);
					if (dS.getKey(
							str) instanceof Array) {
						Array a = (Array) dS
								.getKey(
										str);
						for (int nElement = 0; nElement < a
								.size(); nElement++) {
							aNew.addElement(
									a.getElement(
											nElement));
						}
					} else {
						aNew.addElement(dS
								.getKey(str));
					}
				}
			}
		}
	}

	void merge(Array aT, Array aS) {
		for (int nCopy = 0; nCopy < aS
				.size(); nCopy++) {
			aT.addElement(
					aS.getElement(nCopy));
		}
	}

	/**
	 * Makes the names c uses resolvable on this page. Each XObject and font in c's PageResources
	 * that the target dictionary does not already contain is added under its name as a reference.
	 * The getProcSet call is there only to create the default ProcSet if missing. The XOR and
	 * normal graphics states are set under their names, replacing any entry of the same name.
	 */
	void mergeResources(Content c) {

		Dictionary d = getXObject();
		for (int nIndex = 0; nIndex < c
				.getPageResources().vXObject
				.size(); nIndex++) {
			PDFObject res = (PDFObject) c
					.getPageResources().vXObject
					.elementAt(nIndex);
			if (!d.contains(res)) {
				d.setKey(res.getName(),
						new Reference(res));
			}
		}
		d = getFonts();
		Enumeration e = c.getPageResources().hFonts
				.elements();
		while (e.hasMoreElements()) {
			PDFObject res = (PDFObject) e
					.nextElement();
			if (!d.contains(res)) {
				d.setKey(res.getName(),
						new Reference(res));
			}
		}
		getProcSet();
		if (c.getPageResources().gsXOR != null) {
			d = getExtGState();
			d.setKey(c.getPageResources().gsXOR
					.getName(),
					new Reference(
							c.getPageResources().gsXOR));
		}
		if (c.getPageResources()
				.gsNormal != null) {
			d = getExtGState();
			d.setKey(c.getPageResources().gsNormal
					.getName(),
					new Reference(
							c.getPageResources().gsNormal));
		}
	}

	/**
	 * Resources are merged first. /Contents is then made an array by keeping an existing array,
	 * wrapping a single reference as its only element, or starting empty, and c is referenced at
	 * index n.
	 */
	public void insert(int n, Content c) {
		mergeResources(c);
		Array a = null;
		if (dictionary
				.getKey(
						"/Contents") instanceof Array) {
			a = (Array) dictionary
					.getKey("/Contents");
		} else if (dictionary
				.getKey(
						"/Contents") instanceof Reference) {
			Reference ref = (Reference) dictionary
					.getKey("/Contents");
			a = new Array();
			a.addElement(ref);
			dictionary.setKey("/Contents", a);
		} else {
			a = new Array();
			dictionary.setKey("/Contents", a);
		}
		a.insert(n, new Reference(c));
	}

	/**
	 * Same steps as insert, but c goes after all existing content.
	 */
	public void append(Content c) {
		mergeResources(c);
		Array a = null;
		if (dictionary
				.getKey(
						"/Contents") instanceof Array) {
			a = (Array) dictionary
					.getKey("/Contents");
		} else if (dictionary
				.getKey(
						"/Contents") instanceof Reference) {
			Reference ref = (Reference) dictionary
					.getKey("/Contents");
			a = new Array();
			a.addElement(ref);
			dictionary.setKey("/Contents", a);
		} else {
			a = new Array();
			dictionary.setKey("/Contents", a);
		}
		a.addElement(new Reference(c));
	}

	/**
	 * Follows a /Resources reference or takes the direct dictionary. If neither yields one, a new
	 * empty dictionary is stored under /Resources, replacing any other value.
	 */
	public Dictionary getResources() {
		Dictionary d = null;
		if (dictionary
				.getKey(
						"/Resources") instanceof Reference) {
			Reference ref = (Reference) dictionary
					.getKey(
							"/Resources");

			d = ref.getObject().dictionary;
		} else if (dictionary
				.getKey(
						"/Resources") instanceof Dictionary) {
			d = (Dictionary) dictionary
					.getKey(
							"/Resources");
		}
		if (d == null) {
			d = new Dictionary();
			dictionary.setKey("/Resources", d);
		}
		return d;
	}

	/**
	 * Returns the /Font dictionary of the resources, through one reference if needed, creating it
	 * empty when absent; getExtGState works the same way.
	 */
	public Dictionary getFonts() {
		Dictionary dResources = getResources();
		Dictionary d = null;
		if (dResources
				.getKey(
						"/Font") instanceof Dictionary) {
			d = (Dictionary) dResources
					.getKey("/Font");
		} else if (dResources
				.getKey(
						"/Font") instanceof Reference) {
			Reference ref = (Reference) dResources
					.getKey("/Font");
			d = ref.getObject().dictionary;
		}
		if (d == null) {
			d = new Dictionary();
			dResources.setKey("/Font", d);
		}
		return d;
	}

	public Dictionary getXObject() {
		Dictionary dResources = getResources();
		Dictionary d = null;
		if (dResources
				.getKey(
						"/XObject") instanceof Dictionary) {
			d = (Dictionary) dResources
					.getKey("/XObject");
		} else if (dResources
				.getKey(
						"/XObject") instanceof Reference) {
			// A referenced /XObject dictionary is put in directly, and each object it references
			// is recorded in this page's PageResources.vXObject. A direct dictionary is returned
			// without this recording.
			Reference ref = (Reference) dResources
					.getKey("/XObject");
			d = ref.getObject().dictionary;
			dResources.setKey("/XObject", d);
			for (int nIndex = 0; nIndex < d.vValues
					.size(); nIndex++) {
				if (d.vValues
						.get(nIndex) instanceof Reference) {
					Reference ref2 = (Reference) d.vValues
							.get(nIndex);
					getPageResources().vXObject
							.addElement(
									ref2.getObject());
				}
			}
		}
		if (d == null) {
			d = new Dictionary();
			dResources.setKey("/XObject", d);
		}
		return d;
	}

	public Dictionary getExtGState() {
		Dictionary dResources = getResources();
		Dictionary d = null;
		if (dResources
				.getKey(
						"/ExtGState") instanceof Dictionary) {
			d = (Dictionary) dResources
					.getKey("/ExtGState");
		} else if (dResources
				.getKey(
						"/ExtGState") instanceof Reference) {
			Reference ref = (Reference) dResources
					.getKey("/ExtGState");
			d = ref.getObject().dictionary;
		}
		if (d == null) {
			d = new Dictionary();
			dResources.setKey("/ExtGState", d);
		}
		return d;
	}

	/**
	 * A referenced array is returned as is. A reference whose object has no array, or a missing or
	 * other value, is replaced by [/PDF /Text /ImageC]. An existing array is never extended.
	 */
	public Array getProcSet() {
		Dictionary dResources = getResources();
		Array a;
		if (dResources
				.getKey("/ProcSet") instanceof Reference) {
			Reference ref = (Reference) dResources
					.getKey("/ProcSet");
			a = ref.getObject().array;
			if (a == null) {
				a = new Array();
				a.addElement(
						new Name("/PDF"));
				a.addElement(
						new Name("/Text"));
				a.addElement(
						new Name(
								"/ImageC"));
				dResources.setKey("/ProcSet",
						a);
			}
		} else if (dResources
				.getKey(
						"/ProcSet") instanceof Array) {
			a = (Array) dResources
					.getKey("/ProcSet");
		} else {
			a = new Array();
			a.addElement(new Name("/PDF"));
			a.addElement(
					new Name("/Text"));
			a.addElement(
					new Name("/ImageC"));
			dResources.setKey("/ProcSet", a);
		}
		return a;
	}
}
