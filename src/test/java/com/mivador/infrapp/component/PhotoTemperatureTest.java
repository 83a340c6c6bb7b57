/*
 * Checks that PhotoTemperature reads back the minimum and maximum labels that ThermalPicture.draw
 * puts into a picture, and that HSV.distance gives 1.0 for the two colours below.
 */
package com.mivador.infrapp.component;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mivador.infrapp.ThermalPicture;

import org.junit.jupiter.api.Test;

class PhotoTemperatureTest {

    @Test
    void readsOneAndTwoDigitLabels() {
        // The cases mix one-digit and two-digit integer parts in both label positions.
        for (String[] labels : new String[][]{{"5.0", "35.5"}, {"9.8", "47.3"}, {"21.6", "1.4"}}) {
            PhotoTemperature temperature = new PhotoTemperature(ThermalPicture.draw(labels[0], labels[1]));
            assertEquals(Double.parseDouble(labels[0]), temperature.getMinTemp(), 1e-9);
            assertEquals(Double.parseDouble(labels[1]), temperature.getMaxTemp(), 1e-9);
        }
    }

    @Test
    void grayIsAsFarFromRedAsItsSaturation() {
        assertEquals(1.0, new HSV(255, 255, 255).distance(new HSV(255, 0, 0)), 1e-9);
    }
}
