package com.mz.racing.activity;

/**
 * The race run in its own process (":race" in the manifest), chosen when the console asks for it.
 */
public class RaceActivityWithNewProcess extends RaceActivity {
}
