/*
 * Holds only an empty public class; it has no members.
 */
package com.alrodex.cloudgaming.ui.activity.cancellation;

public class CancelAccountStub {
}
