/*
 * Lets the user position and zoom an image inside a fixed output frame and export the framed
 * result as JPEG or PNG bytes. It wraps a MiniImageEditorPanel that draws, drags and accepts file
 * drops, and adds a zoom slider plus buttons to open a file or clear the image. The slider value
 * is a percentage passed to the panel as zoom, and loading an image resets it to 100. Export
 * renders the panel's composed image, writes it to a temporary file with ImageIO and reads the
 * bytes back.
 */
package ixraren.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public class MiniImageEditor extends JPanel
{
  BorderLayout borderLayout1 = new BorderLayout();
  MiniImageEditorPanel pnlImage = new MiniImageEditorPanel();
  JPanel jPanel2 = new JPanel();
  FlowLayout flowLayout1 = new FlowLayout();
  JPanel jPanel1 = new JPanel();
  JSlider slider = new JSlider();
  BorderLayout borderLayout2 = new BorderLayout();
  JLabel jLabel1 = new JLabel();
  public JButton cmdOpen = new JButton();
  public JButton cmdZap = new JButton();

  public MiniImageEditor()
  {
    try {
      jbInit();
      // The range is set after jbInit, so once slider_stateChanged divides by 100 the zoom runs
      // from 0.05 to 5.0.
      slider.setMinimum(5);
      slider.setMaximum(500);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public boolean isDirty()                                                      {return pnlImage.isDirty();}
  public void setDirty(boolean b)                                               {pnlImage.setDirty(b);}

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);
    jPanel2.setLayout(flowLayout1);
    flowLayout1.setAlignment(FlowLayout.LEFT);
    flowLayout1.setHgap(0);
    flowLayout1.setVgap(0);
    jPanel1.setLayout(borderLayout2);
    slider.addChangeListener(new ChangeListener() {

      public void stateChanged(ChangeEvent e) {
        slider_stateChanged(e);
      }
    });
    jLabel1.setText("Zoom: ");
    cmdOpen.setMaximumSize(new Dimension(21, 21));
    cmdOpen.setMinimumSize(new Dimension(21, 21));
    cmdOpen.setPreferredSize(new Dimension(21, 21));
    cmdOpen.setIcon(new ImageIcon(getClass().getResource("Open16.gif")));
    cmdOpen.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdOpen_actionPerformed(e);
      }
    });
    cmdZap.setMaximumSize(new Dimension(21, 21));
    cmdZap.setMinimumSize(new Dimension(21, 21));
    cmdZap.setPreferredSize(new Dimension(21, 21));
    cmdZap.setIcon(new ImageIcon(getClass().getResource("Delete16.gif")));
    cmdZap.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        cmdZap_actionPerformed(e);
      }
    });
    slider.setPreferredSize(new Dimension(100, 24));
    this.add(pnlImage, BorderLayout.CENTER);
    this.add(jPanel2, BorderLayout.SOUTH);
    jPanel2.add(jPanel1, null);
    jPanel1.add(slider, BorderLayout.CENTER);
    jPanel1.add(jLabel1, BorderLayout.WEST);
    jPanel2.add(cmdOpen, null);
    jPanel2.add(cmdZap, null);
  }

  public Image getImage()                                                       {return pnlImage.getImage();}
  /**
   * Setting the slider to 100 fires the change listener only when the value actually changes,
   * which then sets the panel zoom to 1.0.
   */
  public void setImage(Image image)                                             {pnlImage.setImage(image);slider.setValue(100);}
  public void setImageSize(Dimension dim)                                       {pnlImage.setImageSize(dim);}
  public void setScale(double n)                                                {pnlImage.setScale(n);}
  public double getScale()                                                      {return pnlImage.getScale();}
  public Dimension getImageSize()                                               {return pnlImage.getImageSize();}

  /**
   * A null or empty array clears the image; otherwise Toolkit builds an image from the bytes,
   * which loads asynchronously while the panel repaints as its observer.
   */
  public void setImage(byte[] b)
  {
    if (b == null || b.length == 0) pnlImage.setImage(null);
    else                            pnlImage.setImage(Toolkit.getDefaultToolkit().createImage(b));
    slider.setValue(100);
    repaint();
  }

  /**
   * Returns null when no image is loaded, or after showing the failure through Message when
   * conversion fails. The bytes are those of the composed frame, whose pixel size is the frame
   * size times the panel's scale, not those of the source image.
   */
  public byte[] getImageAsJPEG()
  {
    byte[] byteImage = null;
    if (pnlImage.image != null)
    {
      try {
        BufferedImage bimg = pnlImage.getImage();
        // Write the image to a file
        File file = ixraren.io.File.createTempFile("ImageTemp",".jpg");
        // The encoded image goes to disk and is read back to obtain its bytes.
        ImageIO.write(bimg,"jpg",file);
        FileInputStream in = new FileInputStream(file);
        byteImage = new byte[in.available()];
        in.read(byteImage);
        in.close();
      }
      catch (Exception ex)
      {
        Message.msg(this,"Failed to translate image.",ex);
      }
    }
    return byteImage;
  }

  /**
   * Same path and null rules as getImageAsJPEG, encoding PNG instead.
   */
  public byte[] getImageAsPNG()
  {
    byte[] byteImage = null;
    if (pnlImage.image != null)
    {
      try {
        BufferedImage bimg = pnlImage.getImage();
        // Write the image to a file
        File file = ixraren.io.File.createTempFile("ImageTemp",".png");
        ImageIO.write(bimg,"png",file);
        FileInputStream in = new FileInputStream(file);
        byteImage = new byte[in.available()];
        in.read(byteImage);
        in.close();
      }
      catch (Exception ex)
      {
        Message.msg(this,"Failed to translate image.",ex);
      }
    }
    return byteImage;
  }



  void slider_stateChanged(ChangeEvent e) {
    // Example: a slider value of 250 gives zoom 2.5, so the image is drawn at 2.5 times its
    // natural size relative to the frame.
    pnlImage.setZoom((double)slider.getValue() / 100d);
  }

  void cmdOpen_actionPerformed(ActionEvent e) {
    try {
      JFileChooser fc = new JFileChooser();
      fc.setDialogTitle("Select image file");
      // Cancel loads nothing, even when a file was highlighted.
      File file = null;
      if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) file = fc.getSelectedFile();
      // The bytes go through setImage(byte[]), so the slider returns to 100 and the panel resets
      // offset and scale; read or decode errors are shown through Message.
      if (file != null) {
        FileInputStream in = new FileInputStream(file);
        byte[] byteImage = new byte[in.available()];
        in.read(byteImage);
        setImage(byteImage);
        in.close();
      }
    }
    catch (Exception ex)
    {
      Message.msg(this,"Error loading image.",ex);
    }
  }

  /**
   * Clears only the panel image; the panel's zoom returns to 1 through reset while the slider
   * keeps its value.
   */
  void cmdZap_actionPerformed(ActionEvent e) {
    this.pnlImage.setImage(null);
    repaint();
  }


}
