package com.synerex.showme.models.GroupsModel;

/**
 * Reply to removing a member from a group. No code reads a key of it.
 */
public class DeleteMemberFromGroup {
}
