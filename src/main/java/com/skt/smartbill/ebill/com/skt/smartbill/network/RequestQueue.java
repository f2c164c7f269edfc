package com.skt.smartbill.ebill.com.skt.smartbill.network;

import java.util.ArrayList;

/**
 * First-in, first-out queue. enque appends at the end, while deque and head work on index 0.
 */
public class RequestQueue extends ArrayList<Request> {

	/**
     * 요청 등록
     */
    public boolean enque(Request request) {
        return add(request);
    }

    /**
     * 요청 삭제
     */
    public Request deque() {
    	// An empty queue gives null instead of an exception.
    	if (size() == 0) {
    		return null;
    	}

    	Request request = get(0);
        remove(0);

        return request;
    }

    /**
     * 우선 순위가 높은 요청 정보 상태
     */
    public Request head() {
        if (size() == 0) {
            return null;
        }

        return get(0);
    }

    /**
     * 요청 큐를 비운다.
     */
    public void destroy() {
        clear();
    }
}
