/*
 * Carries no state, because the constructor does not keep its value argument.
 */
package com.lornelia.gamestream.core.widget.input.event;

public class SimpleIntHolder {
    public SimpleIntHolder(int value){
    }
}
