package com.ixvefen.http.models;

import com.ixvefen.http.BaseResponse;

/**
 * Response with an item's 3D viewer configuration.
 */
public class ThreedData extends BaseResponse {
}
