/*
 * A button control that keeps all of myView's properties and adds none.
 */
package com.zaldetec.kaifaban.guagua.UI;

public class myButton extends myView {
}
