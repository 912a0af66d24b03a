/*
 * Runs BeamsActivity unchanged as an activity in this package, adding no behaviour.
 */
package com.zalsario.lightpathfree;

import com.zalsario.lightpath.BeamsActivity;

public class Lightpath_FreeActivity extends BeamsActivity {}
