/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.calratro.iot.prevention.ui.prevention.riskmanage.adapter;

class Placeholder {
}
