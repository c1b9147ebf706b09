package com.synerex.showme.models.GroupsModel;

/**
 * Reply to postPricingInfo. No code reads a key of it.
 */
public class PostPricingData {
}
