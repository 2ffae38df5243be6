// Stand-in for CrackShot's utility class; the plugin only creates it.
package com.shampaggon.crackshot;

public class CSUtility {
}
