/*
 * Declares an empty class that has no fields or methods.
 */
package com.lee.test;

public class TestAuthenDataService {
}
