/*
 * Stand-in for the Adjust SDK's report of an event that failed to track; the stand-in never fails
 * one, so it carries nothing.
 */
package com.adjust.sdk;

public class AdjustEventFailure {
}
