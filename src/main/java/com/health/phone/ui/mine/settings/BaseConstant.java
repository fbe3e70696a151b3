/*
 * Declares an empty class with no fields or methods.
 */
package com.health.phone.ui.mine.settings;

public class BaseConstant
{
}
