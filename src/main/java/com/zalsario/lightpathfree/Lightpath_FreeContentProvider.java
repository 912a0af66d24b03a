/*
 * Gives the free edition's save-data provider its authority, and marks it final so further
 * subclasses cannot change it.
 */
package com.zalsario.lightpathfree;

import com.zalsario.lightpath.BeamsContentProvider;

public class Lightpath_FreeContentProvider extends BeamsContentProvider {
  @Override
  protected final String getAuthority() {
    return "com.zalsario.lightpathfree.provider";
  }
}
