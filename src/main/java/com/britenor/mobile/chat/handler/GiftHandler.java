/*
 * Handles "gift" system packets: for a "recv" operation it reads the gift ID, room ID, user ID,
 * nickname and show count, then passes them to the matching room from the MUC service. Any other
 * operation is ignored, and no response packet is returned in either case.
 */
package com.britenor.mobile.chat.handler;

import com.britenor.mobile.chat.service.muc.MUCService;
import com.britenor.mobile.chat.service.muc.MucRoom;
import com.britenor.mobile.server.chat.protocol.SystemPacket;

public class GiftHandler implements SystemHandler {

	private MUCService mucService;
	
	public GiftHandler(MUCService mucService){
		this.mucService = mucService;
	}
	
	@Override
	public String getNamespace() {
		return "gift";
	}

	@Override
	public SystemPacket handler(SystemPacket request) {
		String oper = request.getSingleStringValue("oper");
		// Putting the constant first makes a null oper value skip the packet instead of throwing.
		if("recv".equals(oper)){
			int giftID = request.getSingleIntValue("giftID");
			int roomID = request.getSingleIntValue("roomID");
			long userID = request.getSingleLongValue("userID");
			String nickName = request.getSingleStringValue("nickName");
			int showCount = request.getSingleIntValue("showCount");
			
			MucRoom mucRoom = mucService.getMUCRoom(roomID);
			mucRoom.processRecvGift(giftID, roomID, userID, nickName, showCount);
		}
		return null;
	}

}
