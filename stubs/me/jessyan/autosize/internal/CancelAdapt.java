// Stand-in for AndroidAutoSize's marker (me.jessyan.autosize.internal.CancelAdapt): a screen
// that implements it keeps the system density.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
