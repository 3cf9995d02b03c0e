package com.ixvefen.http.models.Culture;

import com.ixvefen.http.BaseResponse;

/**
 * Response listing the museums tied to a culture entry.
 */
public class CultureMessage extends BaseResponse {
}
