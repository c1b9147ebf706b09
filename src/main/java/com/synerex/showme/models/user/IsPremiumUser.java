package com.synerex.showme.models.user;

/**
 * Reply of getDataIsPremium. No code reads a key of it (the premium flag is read through UserData).
 */
public class IsPremiumUser {
}
