/*
 * Decoded reply header plus payload hex, built by SwpCardChannel and printable for logs.
 */
package com.cn.solvetec.card;

final class ResponseFrame {
    int sequence;
    int status;
    int length;
    /**
     * Stays null when the reply length is zero or outside 0 to 255.
     */
    String data;


    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();
        sb.append("ssc:").append(this.sequence);
        sb.append(",state:").append(this.status);
        sb.append(",len:").append(this.length);
        sb.append(",data:").append(this.data);
        return sb.toString();
    }
}
