package com.ez.mu.utils;

import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * Looks up externalized texts in the bundle named "messages" in a class's package.
 */
public class ExternalizeMessages {

  /**
   * Loads a resource bundle by its path, with the class loader of the caller's choice.
   */
  public interface ResourceBundleBuilder {
    ResourceBundle getBundle(String bundlePath);
  }

  public static String getString(Class resourceClass, String key, Object[] messageArguments,
      ResourceBundleBuilder builder) {
    String text =
        builder.getBundle(resourceClass.getPackage().getName() + ".messages").getString(key);
    return messageArguments == null ? text : MessageFormat.format(text, messageArguments);
  }

}
