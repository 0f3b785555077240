package com.syberia.models.GemsModels;

public class ApiClaimGemsReward {
}
