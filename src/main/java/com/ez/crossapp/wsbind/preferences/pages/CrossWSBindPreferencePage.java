/*
 * Builds a preference page where the user keeps a list of directory paths, persisted as
 * wsbind_paths.properties under the application default path. createContents lays out a two-column
 * grid with a link to another preference page, a label, and the list with add and remove buttons
 * beside it, then fills the list from the file. Add stores a chosen directory with "/" separators
 * and skips duplicates, and Remove drops the selected entries. performOk rewrites the whole file
 * from the list. pathsList is assigned in createContents, so loading and storing rely on that call
 * having run first.
 */
package com.ez.crossapp.wsbind.preferences.pages;

import com.ez.crossapp.wsbind.internal.Messages;
import com.ez.internal.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class CrossWSBindPreferencePage.
 */
public class CrossWSBindPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  private final static Logger L = LoggerFactory.getLogger(CrossWSBindPreferencePage.class);

  // The preference page ID
  private static final String PAGE_ID = "com.ez.crossapp.wsbind.page"; //$NON-NLS-1$

  // Used for preferences for WSDl.
  private org.eclipse.swt.widgets.List pathsList;

  private Button btnWsdlRemove;

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.preference.PreferencePage#createContents(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createContents(Composite page) {

    // A wrapper composite with zero margins, so the page content lines up with the preference
    // page's own border.
    Composite parent = new Composite(page, SWT.NONE);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    parent.setLayout(layout);
    parent.setLayoutData(new GridData(GridData.FILL_BOTH));

    Font font = parent.getFont();
    final Shell shell = parent.getShell();

    // The link text comes from the message bundle; selecting it opens the preference dialog on the
    // page whose ID is given below.
    Link link = new Link(parent, SWT.NONE);
    String linkText = Messages.getString(CrossWSBindPreferencePage.class, "librariespage.link");
    link.setText(linkText);
    link.addSelectionListener(new SelectionAdapter() {

      public void widgetSelected(SelectionEvent e) {
        String pageId = "com.ez.common.ui.preferences.pages.UnpackedLibsPreferencePage";
        // The two null arguments mean the dialog applies no page filter and passes no data to the
        // page.
        PreferencesUtil.createPreferenceDialogOn(link.getShell(), pageId, null, null);

      }
    });
    // The link spans both columns; widthHint 100 caps its preferred width so long text does not
    // widen the page, while FILL and grab still stretch it to the available width.
    GridData dt = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
    dt.horizontalSpan = 2;
    dt.widthHint = 100;
    link.setLayoutData(dt);

    // WSDL
    Label wsdlLabel = new Label(parent, SWT.NONE);
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    data.horizontalSpan = 2;
    // Adds 20 pixels of space between the link and the list section.
    data.verticalIndent = 20;
    wsdlLabel.setLayoutData(data);
    wsdlLabel.setFont(font);
    wsdlLabel.setText(Messages.getString(CrossWSBindPreferencePage.class, "wsdl.lbl"));

    // SWT.MULTI allows several paths to be selected, which the remove handler relies on.
    pathsList = new org.eclipse.swt.widgets.List(parent,
        SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
    pathsList.setFont(font);
    dt = new GridData(GridData.FILL_BOTH);
    dt.widthHint = 360;
    dt.heightHint = 60;
    // Spanning two rows keeps the list in the left column beside both buttons, which stack in the
    // right column.
    dt.verticalSpan = 2;

    pathsList.setLayoutData(dt);

    Button btnWsdlAdd = createPushButton(parent,
        Messages.getString(CrossWSBindPreferencePage.class, "wsdladd.btn.lbl"));
    btnWsdlAdd.addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        DirectoryDialog fd = new DirectoryDialog(shell);
        // open() returns null when the dialog is cancelled, so nothing is added then.
        String path = fd.open();
        if ((path != null) && !path.isEmpty()) {
          // Separators are normalized before the duplicate check, so C:\wsdl\a is stored and
          // compared as C:/wsdl/a.
          path = path.replace(File.separator, "/");
          String[] inputs = pathsList.getItems();
          Set<String> inptSet = new HashSet<String>(Arrays.asList(inputs));
          if ((!inptSet.isEmpty()) && inptSet.contains(path)) {
            // A duplicate is only logged; the user gets no message and the list is unchanged.
            L.warn("path: {} already exist!", path);
          } else {
            pathsList.add(path);
          }
        }
      }
    });

    btnWsdlRemove = createPushButton(parent,
        Messages.getString(CrossWSBindPreferencePage.class, "wsdlremove.btn.lbl"));
    btnWsdlRemove.addSelectionListener(new SelectionAdapter() {

      @Override
      public void widgetSelected(SelectionEvent e) {
        // getSelection returns the selected strings, not their indices, so each removal is done by
        // value.
        String[] toRem = pathsList.getSelection();
        if (toRem != null) {
          for (int i = 0; i < toRem.length; i++) {
            // remove(String) deletes the first item equal to the string.
            pathsList.remove(toRem[i]);
          }
          // Clears any selection left after the removals.
          pathsList.deselectAll();
        }
      }
    });

    // fill the list with the paths from the existing file
    setExistingWsbindPaths();

    return parent;
  }

  /**
   * Setting the existing paths in wsbind preferences list.
   */
  private void setExistingWsbindPaths() {
    String propPath = Utils.getApplicationDefaultPath();
    Properties propr = new Properties();

    // A missing file, as on first use, is logged at info level and leaves the list empty; other
    // read errors are handled the same way.
    try (FileInputStream inStream =
        new FileInputStream(propPath + System.getProperty("file.separator") + "wsbind_paths.properties")) {
      // Read in the platform default charset, the one storeWsbindPaths writes in.
      propr.load(new InputStreamReader(inStream));
    } catch (FileNotFoundException e) {
      L.info("setExistingWsbindPaths()", e);
    } catch (IOException e) {
      L.info("setExistingWsbindPaths()", e);
    }

    // Only the property values are used; the index keys are ignored, and Properties gives its
    // values in no set order, so reloaded paths need not follow the saved order.
    java.util.List entryList = new ArrayList(propr.values());

    if ((entryList != null) && !entryList.isEmpty()) {
      Iterator it = entryList.iterator();

      while (it.hasNext()) {
        pathsList.add((String) it.next());
      }
    }
  }

  /**
   * Creates the push button.
   *
   * @param parent the parent
   * @param label the label
   * @return the button
   */
  private Button createPushButton(Composite parent, String label) {
    Button button = new Button(parent, SWT.PUSH);
    button.setFont(parent.getFont());
    if (label != null) {
      button.setText(label);
    }
    GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING);
    button.setLayoutData(gd);
    // Must follow setLayoutData, because the width hint is applied only when the button's layout
    // data is a GridData.
    setButtonDimensionHint(button);
    return button;
  }

  /**
   * Sets the button dimension hint.
   *
   * @param button the new button dimension hint
   */
  private void setButtonDimensionHint(Button button) {
    Object gd = button.getLayoutData();
    if (gd instanceof GridData) {
      ((GridData) gd).widthHint = 95;
      ((GridData) gd).horizontalAlignment = GridData.FILL;
    }
  }

  /**
   * performs the ok btn press event.
   *
   * @return true, if successful
   */
  @Override
  public boolean performOk() {
    // afterwards store the new preferences
    return storeWsbindPaths();
  }

  /**
   * Store wsbind paths.
   *
   * @return true, if the file was written
   */
  private boolean storeWsbindPaths() {
    try {
      String propPath = Utils.getApplicationDefaultPath();
      File file =
          new File(propPath + System.getProperty("file.separator") + "wsbind_paths.properties");
      // Opening the stream truncates the file, so the list replaces whatever was stored before.
      FileOutputStream fileOut = new FileOutputStream(file);
      try (fileOut) {
        Object[] items = pathsList.getItems();
        for (int i = 0; i < items.length; i++) {
          // Each item becomes one index=path line; two items give "0=C:/a" and "1=C:/b", each
          // ending in CRLF.
          String input = i + "=" + items[i];
          input += "\r\n";
          // getBytes uses the platform default charset, the same charset the loader reads with.
          byte[] b = input.getBytes();
          fileOut.write(b);
        }
        // Returns true only once every line is written; a failure to open or write logs the error
        // and returns false, which tells the preference dialog that OK was not performed.
        return true;
      } catch (IOException e) {
        L.error("storeWsbindPaths()", e);
      }
    } catch (FileNotFoundException e) {
      L.error("storeWsbindPaths()", e);
    }
    return false;
  }

  /**
   * Needs nothing from the workbench; all setup happens in createContents.
   */
  @Override
  public void init(IWorkbench workbench) {

  }

}
