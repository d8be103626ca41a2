/*
 * Empty class with no members, fields or methods.
 */
package com.eldabex;

public class Placeholder
{

}
