/*
 * Prints every page template of the document in order, reporting progress per template, then adds
 * a blank page when the page counter ends odd, e.g. five pages get one blank.
 */
package ixraren.print.templates;

public class DocumentController
{
Document doc = null;

public DocumentController(Document doc)
    {
setDocument(doc);
    }
    
public void setDocument(Document doc)
    {
this.doc = doc;
    }
    
public void print(Printer printer)
    {
int nCount = doc.getPageCount();

for (int nIndex = 0; nIndex < nCount; nIndex++)
    {
	if (doc.getStatusCallback() != null)
		doc.getStatusCallback().setStatus(nIndex + 1,doc.getPageCount(),null);

	doc.getPage(nIndex).print(printer);
    }

if (doc.nPageNumber %2 == 1)
	{
	printer.addBlankPage();
	}
    }
}
