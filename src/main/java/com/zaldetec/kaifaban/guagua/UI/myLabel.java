/*
 * A label control that keeps myView's properties and adds none.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myLabel extends myView {
}
