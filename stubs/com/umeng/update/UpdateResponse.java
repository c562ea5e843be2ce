// Plain stand-in for the Umeng update SDK's com.umeng.update.UpdateResponse (not served): the stand-in
// agent never has an update to describe. It only lets the code run.
package com.umeng.update;

public class UpdateResponse {
}
