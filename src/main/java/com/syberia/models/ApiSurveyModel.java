package com.syberia.models;

public class ApiSurveyModel {
}
