package com.synerex.showme.models.GroupsModel;

/**
 * Reply to inviting a user to a group. No code reads a key of it.
 */
public class InviteUserToGroup {
}
