// Working replacement for the image chooser library's multi-pick result (ChosenImages): a list of chosen pictures.
package com.d.a.a;

import java.util.ArrayList;

public class d extends ArrayList<c> {
}
