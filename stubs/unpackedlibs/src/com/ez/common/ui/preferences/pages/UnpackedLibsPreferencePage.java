/*
 * Stand-in for the product's Unpacked Libraries preference page, which can't be had here: it only
 * gives the link on the web service binding page a page to switch to in a running workbench.
 */
package com.ez.common.ui.preferences.pages;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class UnpackedLibsPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {

  @Override
  protected Control createContents(Composite parent) {
    Label label = new Label(parent, SWT.NONE);
    label.setText("Stand-in for the product's Unpacked Libraries page.");
    return label;
  }

  @Override
  public void init(IWorkbench workbench) {

  }

}
