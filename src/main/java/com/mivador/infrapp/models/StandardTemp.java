/*
 * Holds one standard-curve row, an index and its value, in toString form.
 */
package com.mivador.infrapp.models;

public class StandardTemp {
    private int idx;
    private double value;

    @Override
    public String toString() {
        return "idx: " + this.idx + ", value: " + this.value;
    }
}
