// Stand-in for xUtils 2.x com.lidroid.xutils.db.annotation.Id (library not served): marks the field that is the
// primary key of its entity's table in DbUtils (instead of the field named "id" or "_id").
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {
}
