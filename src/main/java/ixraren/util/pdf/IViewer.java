package ixraren.util.pdf;

//implemented by the main viewer panel
public interface IViewer {
	
	/**
	 * Page navigation and zoom commands for the viewer panel.
	 */
	public void CMDNext();
	
	public void CMDPrev();
	
	public void CMDZoomIn();

	public void CMDZoomOut();


}
