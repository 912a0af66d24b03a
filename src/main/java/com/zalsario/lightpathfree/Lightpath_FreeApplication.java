/*
 * Free edition's application class, adding nothing to BeamsApplication.
 */
package com.zalsario.lightpathfree;

import com.zalsario.lightpath.BeamsApplication;

public class Lightpath_FreeApplication extends BeamsApplication {

}
