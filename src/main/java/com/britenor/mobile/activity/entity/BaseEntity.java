package com.britenor.mobile.activity.entity;

import java.io.Serializable;

/**
 * 实体基类: the common superclass of ChatEntity and MessageEntity. It adds no fields.
 */
public class BaseEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public BaseEntity() {
		super();
	}
}
