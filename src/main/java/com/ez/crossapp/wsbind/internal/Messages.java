/*
 * Provides static message lookup for this package by delegating to the inherited
 * ExternalizeMessages lookup, always passing one shared builder that loads bundles with
 * ResourceBundle.getBundle.
 */
package com.ez.crossapp.wsbind.internal;

import com.ez.mu.utils.ExternalizeMessages;

import java.util.ResourceBundle;

/**
 * The Class Messages.
 */
public class Messages extends ExternalizeMessages {
  public final static String COPYRIGHT =
      "\n\nLicensed Materials - Property of Acme Software\n5737-B16\n\ufffd\ufffd Copyright Acme Software 2003, 2016.\nUS Government Users Restricted Rights - Use, duplication or disclosure\nrestricted by GSA ADP Schedule Contract with Acme Software.\n\n";

  /**
   * This builder is shared by both getString overloads; ResourceBundle.getBundle uses the default
   * locale and throws MissingResourceException when no bundle matches the path.
   */
  static ExternalizeMessages.ResourceBundleBuilder builder =
      new ExternalizeMessages.ResourceBundleBuilder() {
        @Override
        public ResourceBundle getBundle(String bundlePath) {
          return ResourceBundle.getBundle(bundlePath);
        }
      };

  /**
   * Instantiates a new messages.
   */
  private Messages() {

  }

  /**
   * Passes null as the argument array, for messages that need no substituted values.
   */
  public static String getString(Class resourceClass, String key) {
    return getString(resourceClass, key, null, builder);
  }

  /**
   * Same lookup as the two-argument form, but forwards messageArguments for substitution.
   */
  public static String getString(Class resourceClass, String key, Object[] messageArguments) {
    return getString(resourceClass, key, messageArguments, builder);
  }

}
