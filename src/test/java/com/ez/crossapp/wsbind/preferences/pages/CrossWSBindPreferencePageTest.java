/*
 * Tests the web service binding preference page by opening it in a non-blocking JFace
 * PreferenceDialog, with user.home in a JUnit temporary folder where the page reads and writes
 * wsbind_paths.properties. The open helper can seed that file, builds the dialog, and returns the
 * widgets that share a parent with the page's List. Tests pick widgets by index (0 link, 1 label,
 * 2 list, 3 add, 4 remove). Every test calls open, since the After method closes the dialog it
 * stored.
 */
package com.ez.crossapp.wsbind.preferences.pages;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;
import java.util.ResourceBundle;

import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Opens the page in a JFace PreferenceDialog, as the workbench does, with user.home in a
 * temporary folder.
 */
public class CrossWSBindPreferencePageTest {

  @Rule
  public TemporaryFolder home = new TemporaryFolder();

  private CrossWSBindPreferencePage page;

  private PreferenceDialog dialog;

  private File file;

  @Before
  public void pointHome() {
    // Set before each page is built, so the page's file lives in this test's fresh folder.
    System.setProperty("user.home", home.getRoot().getPath());
    file = new File(home.getRoot(), "wsbind_paths.properties");
  }

  @After
  public void close() {
    dialog.close();
  }

  /** Opens the dialog and returns the page's widgets: link, label, list, add, remove. */
  private Control[] open(String... saved) throws IOException {
    // With no paths given, no file is written, and the page opens on whatever file already exists,
    // or on none.
    if (saved.length > 0) {
      StringBuilder lines = new StringBuilder();
      for (int i = 0; i < saved.length; i++) {
        // Keys are the indices, so open("C:/b", "/home/a") writes "0=C:/b" and "1=/home/a".
        lines.append(i).append('=').append(saved[i]).append('\n');
      }
      Files.writeString(file.toPath(), lines);
    }
    page = new CrossWSBindPreferencePage();
    PreferenceManager manager = new PreferenceManager();
    manager.addToRoot(new PreferenceNode("com.ez.crossapp.wsbind.page", page));
    dialog = new PreferenceDialog(null, manager);
    // Without blocking, open returns at once, so the test can drive the widgets on the same
    // thread.
    dialog.setBlockOnOpen(false);
    dialog.open();
    return find((Composite) page.getControl()).getParent().getChildren();
  }

  private static List find(Composite parent) {
    for (Control child : parent.getChildren()) {
      // Searches depth first and returns the first List in child order, or null if the subtree has
      // none.
      List list = child instanceof List ? (List) child
          : child instanceof Composite ? find((Composite) child) : null;
      if (list != null) {
        return list;
      }
    }
    return null;
  }

  private static String[] sorted(String[] items) {
    // Sorts in place. Here "/home/a" comes before "C:/b" because '/' sorts below 'C'.
    Arrays.sort(items);
    return items;
  }

  @Test
  public void listsSavedPathsAndOpensWithoutFile() throws IOException {
    List list = (List) open("C:/b", "/home/a")[2];
    assertArrayEquals(new String[] {"/home/a", "C:/b"}, sorted(list.getItems()));
    dialog.close();
    // With the file gone, reopening must give an empty list.
    file.delete();
    assertEquals(0, ((List) open()[2]).getItemCount());
  }

  @Test
  public void removeTakesOutTheSelectedPaths() throws IOException {
    Control[] widgets = open("/a", "/b", "/c");
    List list = (List) widgets[2];
    list.setSelection(new String[] {"/a", "/c"});
    // Firing Selection with no event runs the remove button's listener as a click would.
    widgets[4].notifyListeners(SWT.Selection, null);
    assertArrayEquals(new String[] {"/b"}, list.getItems());
  }

  @Test
  public void performOkWritesTheListBack() throws IOException {
    List list = (List) open("/a")[2];
    list.add("D:/wsdl dir");
    page.performOk();
    Properties saved = new Properties();
    try (FileInputStream in = new FileInputStream(file)) {
      saved.load(in);
    }
    // Each item must be saved under its index as key.
    assertEquals(list.getItemCount(), saved.size());
    for (int i = 0; i < list.getItemCount(); i++) {
      assertEquals(list.getItem(i), saved.getProperty(String.valueOf(i)));
    }
    // A non-ASCII path checks that é survives a save and a reload.
    list.add("/caf\u00e9");
    page.performOk();
    dialog.close();
    list = (List) open()[2];
    assertArrayEquals(new String[] {"/a", "/caf\u00e9", "D:/wsdl dir"}, sorted(list.getItems()));
    list.removeAll();
    page.performOk();
    // Saving an empty list leaves an empty file in place.
    assertEquals(0, file.length());
  }

  @Test
  public void showsTheBundleTexts() throws IOException {
    Control[] widgets = open();
    ResourceBundle texts =
        ResourceBundle.getBundle("com.ez.crossapp.wsbind.preferences.pages.messages");
    assertEquals(texts.getString("librariespage.link"), ((Link) widgets[0]).getText());
    assertEquals(texts.getString("wsdl.lbl"), ((Label) widgets[1]).getText());
    assertEquals(texts.getString("wsdladd.btn.lbl"), ((Button) widgets[3]).getText());
    assertEquals(texts.getString("wsdlremove.btn.lbl"), ((Button) widgets[4]).getText());
  }

}
