/*
 * Subclasses TrimDialog without adding or overriding any member.
 */
package app.ads2;

import trim.TrimDialog;

public class AdBaseView extends TrimDialog {
}
