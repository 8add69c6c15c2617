/*
 * Draws a movable, zoomable image under a fixed frame and composes the framed area into a new
 * BufferedImage for export. dim is the frame size in screen pixels and nScale the factor from
 * screen to output pixels, so the output is dim times nScale and the preview draws the image
 * divided by nScale. Mouse drags move the offset nX, nY, zoom arrives from outside through
 * setZoom, and a dropped file replaces the image. Changes that alter the output set bDirty, which
 * callers read and clear through isDirty and setDirty.
 */
package ixraren.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureRecognizer;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

import javax.swing.JPanel;

public class MiniImageEditorPanel extends JPanel implements DropTargetListener,MouseListener,MouseMotionListener
{
  /**
   * Registers this panel as its own drop listener, so drops reach drop below.
   */
  DropTarget dt = null;
  DragGestureRecognizer dgr;
  Image image = null;
  /**
   * Output pixels per screen pixel; nX and nY are the image offset in screen pixels, nLX and nLY
   * the last mouse position while dragging.
   */
  double nScale = 4;
  double nZoom  = 1;
  int nX = 0;
  int nY = 0;
  int nLX = 0;
  int nLY = 0;
  boolean bDirty = false;

  /**
   * setImage calls this, so a scale set before loading an image goes back to 4.
   */
  public void reset()
  {
    nScale = 4;
    nZoom  = 1;
    nX = 0;
    nY = 0;
    nLX = 0;
    nLY = 0;
  }

  /**
   * Example: a 200 by 100 image at zoom 1 and scale 4 is drawn 50 by 25 at (nX, nY). Guides show
   * the frame rectangle, vertical lines at a quarter, half and three quarters of its width, and
   * one horizontal line at half its height. Passing the panel as observer repaints it while a
   * Toolkit image loads.
   */
  public void paint(Graphics g)
  {
    if (image == null)
    {
      g.setColor(Color.red);
      g.drawString("No image",10,10);
    }
    else
    {
      double nWidth = image.getWidth(this) * nZoom / nScale;
      double nHeight = image.getHeight(this) * nZoom / nScale;
      g.clearRect(0,0,getWidth(),getHeight());
      g.drawImage(image,nX,nY,(int)nWidth,(int)nHeight,this);

      g.drawRect(0,0,(int)dim.getWidth(),(int)dim.getHeight());
      g.drawLine((int)(dim.getWidth()/2),0,(int)(dim.getWidth()/2),(int)(dim.getHeight()));
      g.drawLine((int)(dim.getWidth()/4),0,(int)(dim.getWidth()/4),(int)(dim.getHeight()));
      g.drawLine((int)(dim.getWidth()*3/4),0,(int)(dim.getWidth()*3/4),(int)(dim.getHeight()));

      g.drawLine(0,(int)(dim.getHeight()/2),(int)(dim.getWidth()),(int)(dim.getHeight()/2));
    }
  }

  public boolean isDirty()                                                      {return bDirty;}
  public void setDirty(boolean b)                                               {bDirty = b;}
  /**
   * Doubles as preferred size, so layout sizes the panel to the frame; it is 10 by 10 until set.
   */
  Dimension dim = new Dimension(10,10);
  public Dimension getPreferredSize()
  {
    return dim;
  }
  public Dimension getImageSize()                                               {return dim;}   // same dimension as the preferred size

  public void setPreferrredSize(Dimension d)
  {
    dim = d;
    bDirty = true;
  }
  public void setImageSize(Dimension d)                                         {dim = d; bDirty = true;}
  public void setImage(Image im)                                                {image = im;bDirty = true;reset();repaint();}
  /**
   * Requires an image; MiniImageEditor checks for one before calling. Example: frame 100 by 50 at
   * scale 4 gives a 400 by 200 result, and a 200 by 100 image at zoom 1.5 is drawn 300 by 150 at
   * (nX*4, nY*4), matching the 75 by 37 preview times the scale. TYPE_3BYTE_BGR has no alpha
   * channel.
   */
  public BufferedImage getImage()
  {
      int nColorModel = BufferedImage.TYPE_3BYTE_BGR;
      int nWidth = (int)(image.getWidth(this) * nZoom);
      int nHeight = (int)(image.getHeight(this) * nZoom);
      int nIWidth  = (int)(dim.getWidth() * nScale);
      int nIHeight = (int)(dim.getHeight() * nScale);
      BufferedImage imageNew = new BufferedImage(nIWidth,nIHeight,nColorModel);
      imageNew.getGraphics().setColor(Color.white);
      imageNew.getGraphics().fillRect(0,0,nIWidth,nIHeight);
      imageNew.getGraphics().drawImage(image,(int)(nX * nScale),(int)(nY * nScale),nWidth,nHeight,this);
      return imageNew;
  }

  public MiniImageEditorPanel()
  {
    dt = new DropTarget(this,this);
    this.addMouseListener(this);
    this.addMouseMotionListener(this);
  }
  public void setScale(double d)                                                {nScale = d;}
  public double getScale()                                                      {return nScale;}
  public void setZoom(double d)                                                 {nZoom = d;bDirty = true;repaint();}
  public double getZoom()                                                       {return nZoom;}

  public void mouseClicked(MouseEvent e)                                        {}
  public void mouseEntered(MouseEvent e)                                        {}
  public void mouseExited(MouseEvent e)                                         {}
  /**
   * Records the anchor that mouseDragged measures from.
   */
  public void mousePressed(MouseEvent e)                                        {nLX = e.getX();nLY = e.getY();}
  public void mouseReleased(MouseEvent e)                                       {}
  /**
   * Example: press at (10,10), drag to (15,12): nX grows by 5 and nY by 2, and the anchor moves to
   * (15,12), so successive drag events add up without counting a step twice.
   */
  public void mouseDragged(MouseEvent e)                                        {nX += e.getX()-nLX;nY += e.getY()-nLY;nLX = e.getX();nLY = e.getY();bDirty = true;repaint();}
  public void mouseMoved(MouseEvent e)                                          {}

  /**
   * Copy is offered for any data while dragging; filtering happens in drop.
   */
  public void dragEnter(DropTargetDragEvent dtde)                               {dtde.acceptDrag(DnDConstants.ACTION_COPY);}
  public void dragExit(DropTargetEvent dte)                                     {}
  public void dragOver(DropTargetDragEvent dtde)                                {dtde.acceptDrag(DnDConstants.ACTION_COPY);}
  public void dropActionChanged(DropTargetDragEvent dtde)                       {}

  /**
   * Text-only transfers are rejected, file lists are accepted and only their first file is read,
   * and anything else is rejected. Unlike setImage, the image is assigned directly, so zoom,
   * offset and scale keep their values. IO and flavor errors are reported through Message before
   * the default cursor is restored.
   */
  public void drop(DropTargetDropEvent dtde)
  {
    try
    {
      Transferable transferable = dtde.getTransferable();
      GUI.setWaitCursors(this);
      if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor) && !transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {dtde.rejectDrop();}
      else if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
      {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);
        List list = (List) transferable.getTransferData(DataFlavor.javaFileListFlavor);
        dtde.getDropTargetContext().dropComplete(true);
        if (list.size() > 0)
        {
          File file = (File)list.get(0);
          FileInputStream in = new FileInputStream(file);
          byte[] byteImage = new byte[in.available()];
          in.read(byteImage);
          in.close();
          image = Toolkit.getDefaultToolkit().createImage(byteImage);
          bDirty = true;
          repaint();
        }
      }
      else dtde.rejectDrop();
    }
    catch (IOException exception)                 {Message.msg(this,"Could not accept image.",exception);dtde.dropComplete(false);}
    catch (UnsupportedFlavorException ufException){Message.msg(this,"Could not accept image.",ufException);dtde.dropComplete(false);}

      GUI.setDefaultCursors(this);
  }
}
