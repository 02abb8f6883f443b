/*
 * Declares an empty account class with no fields or methods.
 */
package com.alrodex.cloudgaming.account;

public class AccountPlaceholder {
}
